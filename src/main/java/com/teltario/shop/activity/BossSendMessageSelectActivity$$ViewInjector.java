/*
 * Binds the area list to the multi-select screen. It wires select_ok to ok() and iv_back to back()
 * through debouncing listeners, and reset clears the list reference.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossSendMessageSelectActivity$$ViewInjector<T extends BossSendMessageSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_list, "field 'area_list'");
    target.area_list = finder.castView(view, R.id.area_list, "field 'area_list'");
    // The OK button is bound as a click only, so the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.select_ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only area_list is held as a field, so it is the only value reset clears.
   */
  @Override public void reset(T target) {
    target.area_list = null;
  }
}
