/*
 * Binds ShopTrainActivity's views after its layout is set. It finds the required list view and
 * stores it in the activity's field, then attaches debounced click listeners so the back and home
 * buttons call back() and goHome(). reset() clears the field again.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTrainActivity$$ViewInjector<T extends ShopTrainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_trains_pull_refresh_list, "field 'shop_trains_pull_refresh_list'");
    target.shop_trains_pull_refresh_list = finder.castView(view, R.id.shop_trains_pull_refresh_list, "field 'shop_trains_pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goHome();
      }
    });
  }

  /**
   * Only the list field is cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.shop_trains_pull_refresh_list = null;
  }
}
