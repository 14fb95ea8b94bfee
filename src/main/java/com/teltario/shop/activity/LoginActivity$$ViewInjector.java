/*
 * Binds the login screen's views to a LoginActivity instance and wires its login button, looking
 * each view up by resource id through ButterKnife's Finder on the given source. inject fills the
 * five view fields and attaches a click listener that calls login(). reset sets the same five
 * fields back to null, so the activity no longer holds the views.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class LoginActivity$$ViewInjector<T extends com.teltario.shop.activity.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the inflated
    // layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.id_et_login_mail, "field 'userMail'");
    target.userMail = finder.castView(view, R.id.id_et_login_mail, "field 'userMail'");
    view = finder.findRequiredView(source, R.id.id_et_login_psd, "field 'userPsd'");
    target.userPsd = finder.castView(view, R.id.id_et_login_psd, "field 'userPsd'");
    view = finder.findRequiredView(source, R.id.register_btn_login, "field 'register_btn_login' and method 'login'");
    target.register_btn_login = finder.castView(view, R.id.register_btn_login, "field 'register_btn_login'");
    // The listener goes on the view just found; debouncing drops rapid repeat taps, so one burst
    // of clicks starts at most one login call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.id_ll_login_main, "field 'id_ll_login_main'");
    target.id_ll_login_main = finder.castView(view, R.id.id_ll_login_main, "field 'id_ll_login_main'");
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.rl_loading, "field 'loadingLayout'");
  }

  @Override public void reset(T target) {
    target.userMail = null;
    target.userPsd = null;
    target.register_btn_login = null;
    target.id_ll_login_main = null;
    target.loadingLayout = null;
  }
}
