/*
 * Stores the application context in a static field when the app starts, so that static helpers can
 * show toasts and read default preferences without being passed a Context.
 */
package com.teltario.shop.base;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Application base: keeps the application context for static helpers.
 */
public class BaseApplication extends Application {
	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Before this runs sContext is null: context() returns null and showToast(int) throws on
		// the getString call.
		sContext = getApplicationContext();
	}

	public static Context context() {
		return sContext;
	}

	public static void showToast(int message) {
		showToast(sContext.getString(message));
	}

	public static void showToast(String message) {
		Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads a flag from the default SharedPreferences.
	 */
	public static boolean get(String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(sContext)
				.getBoolean(key, defValue);
	}
}
