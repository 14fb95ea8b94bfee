/*
 * Connects UpdateMobileActivity to its layout: the save text view and the mobile number box are
 * stored in the activity's fields. Save clicks go to saveMobile and back clicks go to back, each
 * through DebouncingOnClickListener, so a quick double tap sends one update. reset clears both
 * view fields.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class UpdateMobileActivity$$ViewInjector<T extends com.teltario.shop.activity.UpdateMobileActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The save view is both a field and a click target, so one lookup serves both; the field must
    // be set because initView hands it to the validator.
    view = finder.findRequiredView(source, R.id.ll_mobile_tv_save, "field 'll_mobile_tv_save' and method 'saveMobile'");
    target.ll_mobile_tv_save = finder.castView(view, R.id.ll_mobile_tv_save, "field 'll_mobile_tv_save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.saveMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.mobile_et_mobile, "field 'mobile_et_mobile'");
    target.mobile_et_mobile = finder.castView(view, R.id.mobile_et_mobile, "field 'mobile_et_mobile'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.ll_mobile_tv_save = null;
    target.mobile_et_mobile = null;
  }
}
