/*
 * Connects ShopVisitSelectSingleActivity to its layout: area_list receives the node list view, the
 * confirm click goes to ok and the back click goes to back, each through
 * DebouncingOnClickListener. The activity's initView sets the adapter on area_list, so this field
 * must be bound before initView runs. reset clears that field and leaves the listeners on the
 * views.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitSelectSingleActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopVisitSelectSingleActivity> implements ButterKnife.Injector<T> {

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

  @Override public void reset(T target) {
    target.area_list = null;
  }
}
