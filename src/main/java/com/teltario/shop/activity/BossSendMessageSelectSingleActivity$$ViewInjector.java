/*
 * Binds the area list and the select_ok label as fields on the single-select screen and wires only
 * iv_back to back() through a debouncing click listener.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossSendMessageSelectSingleActivity$$ViewInjector<T extends BossSendMessageSelectSingleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_list, "field 'area_list'");
    target.area_list = finder.castView(view, R.id.area_list, "field 'area_list'");
    // Unlike the multi-select screen, select_ok is kept as a field here and has no click handler.
    view = finder.findRequiredView(source, R.id.select_ok, "field 'select_ok'");
    target.select_ok = finder.castView(view, R.id.select_ok, "field 'select_ok'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Both bound fields are cleared; the back listener stays attached.
   */
  @Override public void reset(T target) {
    target.area_list = null;
    target.select_ok = null;
  }
}
