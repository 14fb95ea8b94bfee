package com.teltario.shop.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.intef.BaseViewInterface;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout, injects the views, registers with AppManager, then runs initView
 * and initData.
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, BaseViewInterface {
	private ProgressDialog mWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ButterKnife.inject(this);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
	}

	protected abstract int getLayoutId();

	/**
	 * Shows a simple wait dialog.
	 */
	public void showDialog() {
		if (mWaitDialog == null) {
			mWaitDialog = new ProgressDialog(this);
			mWaitDialog.setMessage(getString(R.string.base_wait_dialog));
		}
		mWaitDialog.show();
	}

	public void hideDialog() {
		if (mWaitDialog != null && mWaitDialog.isShowing()) {
			mWaitDialog.dismiss();
		}
	}

	/**
	 * Prepares a server reply for JSON parsing.
	 */
	protected String jsonTokener(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	@Override
	protected void onDestroy() {
		hideDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
