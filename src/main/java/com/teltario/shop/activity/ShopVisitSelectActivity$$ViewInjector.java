/*
 * Connects ShopVisitSelectActivity to its layout: it stores the user list view in shops_attr_list
 * and routes the save click to chooseShopAttr and the back click to back. Both clicks go through
 * DebouncingOnClickListener, so rapid repeat taps run once. The list view must be bound before the
 * first server reply arrives, because the success handler sets its adapter; reset clears only that
 * field.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitSelectActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopVisitSelectActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shops_attr_list, "field 'shops_attr_list'");
    target.shops_attr_list = finder.castView(view, R.id.shops_attr_list, "field 'shops_attr_list'");
    view = finder.findRequiredView(source, R.id.ll_shop_attr_tv_save, "method 'chooseShopAttr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseShopAttr();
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

  @Override public void reset(T target) {
    target.shops_attr_list = null;
  }
}
