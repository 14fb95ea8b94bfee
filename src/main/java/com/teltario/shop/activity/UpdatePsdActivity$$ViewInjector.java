/*
 * Wires UpdatePsdActivity to its layout: the save button and the three password EditText fields
 * are looked up by ID and stored in the activity's fields. Save and back clicks are routed through
 * debouncing listeners to updatePsd and back. findRequiredView fails if a view is missing. reset
 * clears only the four stored field references.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class UpdatePsdActivity$$ViewInjector<T extends com.teltario.shop.activity.UpdatePsdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.ll_psd_tv_save, "field 'll_psd_tv_save' and method 'updatePsd'");
    target.ll_psd_tv_save = finder.castView(view, R.id.ll_psd_tv_save, "field 'll_psd_tv_save'");
    // DebouncingOnClickListener drops repeated clicks in quick succession, so one tap sends one
    // password request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.updatePsd();
        }
      });
    view = finder.findRequiredView(source, R.id.psd_et_psd, "field 'psd_et_psd'");
    target.psd_et_psd = finder.castView(view, R.id.psd_et_psd, "field 'psd_et_psd'");
    view = finder.findRequiredView(source, R.id.psd_et_new_psd, "field 'psd_et_new_psd'");
    target.psd_et_new_psd = finder.castView(view, R.id.psd_et_new_psd, "field 'psd_et_new_psd'");
    view = finder.findRequiredView(source, R.id.psd_et_ag_psd, "field 'psd_et_ag_psd'");
    target.psd_et_ag_psd = finder.castView(view, R.id.psd_et_ag_psd, "field 'psd_et_ag_psd'");
    // iv_back is bound only to a method and has no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.ll_psd_tv_save = null;
    target.psd_et_psd = null;
    target.psd_et_new_psd = null;
    target.psd_et_ag_psd = null;
  }
}
