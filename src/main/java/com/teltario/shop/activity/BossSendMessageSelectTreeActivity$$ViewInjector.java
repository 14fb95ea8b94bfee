/*
 * Connects the activity to its layout by looking up the list view by id and storing it in the
 * area_list field. It then attaches debounced click handlers so that the confirm button calls ok()
 * and the back icon calls back(). Each lookup is required, so a missing id fails with the quoted
 * description.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossSendMessageSelectTreeActivity$$ViewInjector<T extends BossSendMessageSelectTreeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area_list, "field 'area_list'");
    target.area_list = finder.castView(view, R.id.area_list, "field 'area_list'");
    view = finder.findRequiredView(source, R.id.select_ok, "method 'ok'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ok();
        }
      });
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

  /**
   * Clears only the list reference; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.area_list = null;
  }
}
