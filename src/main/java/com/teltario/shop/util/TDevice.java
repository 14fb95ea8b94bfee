/*
 * Static helpers that read the screen width and hide the soft keyboard.
 */
package com.teltario.shop.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teltario.shop.AppContext;

/**
 * Device helpers.
 */
public class TDevice {

	/**
	 * Width in pixels from the app resources' display metrics, widened to float.
	 */
	public static float getScreenWidth() {
		return AppContext.context().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Hides the soft keyboard of the activity's focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to use, so nothing happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
