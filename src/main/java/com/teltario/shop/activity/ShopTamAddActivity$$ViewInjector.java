/*
 * Binds the annotated views and click handlers of ShopTamAddActivity. inject looks up the
 * expandable list and the back image as required views and casts them into the activity's fields.
 * It then wires the back image, the add button and the finish button to setIv_back, addNew and
 * back. reset clears the two view fields.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTamAddActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopTamAddActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the description
    // string names the field or method in that error.
    view = finder.findRequiredView(source, R.id.id_category_tam_list, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.id_category_tam_list, "field 'expandableListView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'setIv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // The debouncing listener drops a click that follows another too closely, so a double tap runs
    // the method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setIv_back();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_mobile_tv_new, "method 'addNew'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addNew();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_mobile_btn_finish, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.expandableListView = null;
    target.iv_back = null;
  }
}
