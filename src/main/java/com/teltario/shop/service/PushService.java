/*
 * Extends the push SDK's service unchanged, giving the app its own subclass.
 */
package com.teltario.shop.service;

public class PushService extends com.igexin.sdk.PushService {
}
