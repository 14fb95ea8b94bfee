package com.teltario.shop.util;

import android.util.Log;

import com.teltario.shop.AppConfig;

/**
 * Log wrapper; a message is written only when LOG_LEVEL reaches its AppConfig level.
 */
public class Logger {
	public static int LOG_LEVEL = AppConfig.ALL_LOG;

	public static void d(String tag, String msg) {
		if (LOG_LEVEL >= AppConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (LOG_LEVEL >= AppConfig.INFO)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LOG_LEVEL >= AppConfig.ERROR)
			Log.e(tag, msg);
	}
}
