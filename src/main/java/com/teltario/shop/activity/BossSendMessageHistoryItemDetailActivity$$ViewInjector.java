/*
 * Binds the detail screen's list view to the activity's list field and wires the back and home
 * buttons to back() and goHome() through debouncing click listeners.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossSendMessageHistoryItemDetailActivity$$ViewInjector<T extends BossSendMessageHistoryItemDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout must provide list, iv_back and id_iv_main_shop_gohome; otherwise the lookup fails
    // with the quoted description.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  /**
   * Clears only the list reference; the button listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.list = null;
  }
}
