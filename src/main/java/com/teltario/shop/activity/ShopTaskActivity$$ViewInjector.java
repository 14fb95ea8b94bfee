/*
 * Binds ShopTaskActivity's views through ButterKnife: inject stores the task recycler view in its
 * field and attaches debounced click listeners that call goHome() and back(). reset clears only
 * that one field.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTaskActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopTaskActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.shop_visits_pull_refresh_list, "field 'shop_visits_pull_refresh_list'");
    target.shop_visits_pull_refresh_list = finder.castView(view, R.id.shop_visits_pull_refresh_list, "field 'shop_visits_pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * The two click listeners stay attached to their views after reset.
   */
  @Override public void reset(T target) {
    target.shop_visits_pull_refresh_list = null;
  }
}
