/*
 * Makes Back need two presses: the first press shows a hint and opens a 2000 ms window. A second
 * press inside that window calls AppManager's finishAllActivity and finishes the activity.
 * isOnKeyBacking is the only state; it is cleared by a delayed runnable.
 */
package com.teltario.shop.util;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.teltario.shop.AppManager;
import com.teltario.shop.R;

/**
 * Back twice within 2 seconds leaves the app; the first Back only shows a hint.
 */
public class DoubleClickExitHelper {
	private final Activity mActivity;
	private boolean isOnKeyBacking;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the helper must be built on
	 * a thread that has one.
	 */
	private final Handler mHandler = new Handler();
	private Toast mBackToast;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every other key to the activity's own handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (isOnKeyBacking) {
			// Drops the pending reset so it cannot fire after exit starts.
			mHandler.removeCallbacks(onBackTimeRunnable);
			if (mBackToast != null) {
				mBackToast.cancel();
			}
			AppManager.getAppManager().finishAllActivity();
			mActivity.finish();
			return true;
		}
		isOnKeyBacking = true;
		mBackToast = Toast.makeText(mActivity, R.string.util_back_exit_tips,
				Toast.LENGTH_SHORT);
		mBackToast.show();
		mHandler.postDelayed(onBackTimeRunnable, 2000);
		return true;
	}

	private final Runnable onBackTimeRunnable = new Runnable() {

		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};
}
