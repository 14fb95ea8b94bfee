/*
 * Wraps one shared static AsyncHttpClient for all app requests, so setHttpClient must run before
 * any request method, each of which uses client directly. Relative paths are expanded through the
 * API or sellout URL templates, while the etrip methods post to fixed URLs. postDirect and the
 * flag overload of get take a full URL. Most request methods then log through Logger, and post,
 * selloutPost and the etrip methods set a 30-second timeout on the shared client.
 */
package com.teltario.shop.api;

import android.content.Context;
import android.util.Log;

import com.teltario.shop.AppContext;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

import org.apache.http.HttpEntity;

public class ApiHttpClient
{
    /**
     * Each template has one %s that the matching getAbsolute method fills with the path. These
     * fields are public and non-final, so other code can change them.
     */
    public static String API_URL = "https://api.vendor.example/%s";
    public static String SELLOUT_URL = "https://crm.vendor.example/ws/%s";
    public static String ETRIP_CREATE_URL = "https://api.vendor.example/api/user/createEtrip";
    public static String ETRIP_LOGIN_URL = "https://api.vendor.example/api/user/loginEtrip";
    /**
     * Null until setHttpClient assigns it.
     */
    public static AsyncHttpClient client;

    public ApiHttpClient()
    {
    }

    public static AsyncHttpClient getHttpClient()
    {
        return client;
    }

    public static String getAbsoluteApiUrl(String s)
    {
        // The path "user/info" replaces %s after the template's base. No escaping is applied, so
        // the path must already be valid in a URL.
        String s1 = String.format(API_URL, new Object[] {s});
        Logger.d("BASE_CLIENT", "request:"+s1);
        return s1;
    }

    public static String getAbsoluteSelloutUrl(String s)
    {
        String s1 = String.format(SELLOUT_URL, new Object[] {s});
        Logger.d("BASE_CLIENT", "request:"+s1);
        return s1;
    }


    public static void get(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // Unlike the other get overloads, this one writes no log line.
        client.get(getAbsoluteApiUrl(s), requestparams, asynchttpresponsehandler);
    }

    public static void get(String s, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        client.get(getAbsoluteApiUrl(s), asynchttpresponsehandler);
        log((new StringBuilder()).append("GET ").append(s).toString());
    }

    public static void get(String s, AsyncHttpResponseHandler asynchttpresponsehandler, boolean flag)
    {
        // The flag is not read. The string is sent as a complete URL, bypassing the template.
        client.get(s, asynchttpresponsehandler);
        log((new StringBuilder()).append("GET ").append(s).toString());
    }

    public static void post(Context context, String s, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // setTimeout changes the shared client, so the 30000 ms limit also applies to every later
        // request, including gets.
        client.setTimeout(30000);
        Log.d("===Service url", getAbsoluteApiUrl(s)+"");
        client.post(context, getAbsoluteApiUrl(s), httpentity, s1, asynchttpresponsehandler);
        // httpentity must be non-null, because its toString is called for the log after the
        // request has been handed to the client.
        log((new StringBuilder()).append("POST ").append(s).append("&").append(httpentity.toString()).toString());
    }

    public static void post(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        client.setTimeout(30000);
        client.post(getAbsoluteApiUrl(s), requestparams, asynchttpresponsehandler);
        log((new StringBuilder()).append("POST ").append(s).append("&").append(requestparams).toString());
    }

    public static void selloutPost(Context context, String s, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        client.setTimeout(30000);
        Log.d("===Sellout Service url", getAbsoluteSelloutUrl(s)+"");
        client.post(context, getAbsoluteSelloutUrl(s), httpentity, s1, asynchttpresponsehandler);
        log((new StringBuilder()).append("POST ").append(s).append("&").append(httpentity.toString()).toString());
    }

    /**
     * Posts to the fixed login URL, so, unlike post, no path is formatted.
     */
    public static void etripLoginPost(Context context, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        client.setTimeout(30000);
        Log.d("===Sellout Service url", ETRIP_LOGIN_URL);
        client.post(context, ETRIP_LOGIN_URL, httpentity, s1, asynchttpresponsehandler);
        log((new StringBuilder()).append("POST ").append(ETRIP_LOGIN_URL).append("&").append(httpentity.toString()).toString());
    }

    public static void etripCreatePost(Context context, HttpEntity httpentity, String s1, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        client.setTimeout(30000);
        Log.d("===Sellout Service url", ETRIP_CREATE_URL);
        client.post(context, ETRIP_CREATE_URL, httpentity, s1, asynchttpresponsehandler);
        log((new StringBuilder()).append("POST ").append(ETRIP_CREATE_URL).append("&").append(httpentity.toString()).toString());
    }

    public static void postDirect(String s, RequestParams requestparams, AsyncHttpResponseHandler asynchttpresponsehandler)
    {
        // No timeout is set here. The request runs with whatever timeout the shared client last
        // received.
        client.post(s, requestparams, asynchttpresponsehandler);
        log((new StringBuilder()).append("POST ").append(s).append("&").append(requestparams).toString());
    }

    public static void setHttpClient(AsyncHttpClient asynchttpclient)
    {
        client = asynchttpclient;
        // Headers added here are sent with every later request. The language value is the default
        // locale's string form, such as en_US.
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("Connection", "Keep-Alive");
        // Lets the underlying Apache client follow redirects that return to an earlier URL instead
        // of failing them.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", Boolean.valueOf(true));
        // Reads version info through the AppContext singleton, so that instance must exist when
        // this runs.
        setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    public static void setUserAgent(String s)
    {
        client.setUserAgent(s);
    }

    public static void log(String s)
    {
        Logger.d("BaseApi", s);
    }
}
