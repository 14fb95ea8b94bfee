/*
 * Binds the login screen's two input fields, its back area, its login text and its progress
 * overlay to the activity's fields. inject looks up and casts each view from the source, and reset
 * clears them.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltario.shop.R;

/**
 * 用来把activity中的view(Field)和一些回调方法申明成注入的代码.
 */
public class EtripLoginActivity$$ViewInjector<T extends EtripLoginActivity> implements
		ButterKnife.Injector<T> {
	/**
	 * Each lookup fails if the id is absent from the layout. The quoted field name appears in that
	 * error and in any cast-type error.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.accountEdit = finder.castView((View) finder.findRequiredView(source,
				R.id.account_edit, "field 'accountEdit'"), R.id.account_edit,
				"field 'accountEdit'");
		target.passwordEdit = finder.castView((View) finder.findRequiredView(source,
				R.id.password_edit, "field 'passwordEdit'"), R.id.password_edit,
				"field 'passwordEdit'");
		target.backLayout = finder
				.castView((View) finder.findRequiredView(source, R.id.ll_back,
						"field 'backLayout'"), R.id.ll_back, "field 'backLayout'");
		target.loginText = finder.castView((View) finder.findRequiredView(source,
				R.id.login_button, "field 'loginText'"), R.id.login_button,
				"field 'loginText'");
		target.overlay = finder.castView((View) finder.findRequiredView(source,
				R.id.overlay, "field 'overlay'"), R.id.overlay, "field 'overlay'");
	}

	/**
	 * Drops every view reference set by inject. There are no listeners here, because the activity
	 * attaches its own in initView.
	 */
	@Override
	public void reset(T target) {
		target.accountEdit = null;
		target.passwordEdit = null;
		target.backLayout = null;
		target.loginText = null;
		target.overlay = null;
	}
}
