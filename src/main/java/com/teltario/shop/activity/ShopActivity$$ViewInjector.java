/*
 * Wires ShopActivity's views: inject finds each required view by id in source, casts the five
 * field views into their fields, and attaches click listeners that call clearCondition,
 * addSearchCondition, addShop and back on the target. The views for tv_choose, id_iv_main_add_shop
 * and iv_back get a listener but no field. reset clears only the five fields; listeners already
 * set on the views stay in place.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shops_pull_refresh_list, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.shops_pull_refresh_list, "field 'ultimateRecyclerView'");
    view = finder.findRequiredView(source, R.id.de_ui_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.de_ui_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.id_iv_shop_map, "field 'id_iv_shop_map'");
    target.id_iv_shop_map = finder.castView(view, R.id.id_iv_shop_map, "field 'id_iv_shop_map'");
    view = finder.findRequiredView(source, R.id.id_clear_condition, "field 'id_clear_condition' and method 'clearCondition'");
    target.id_clear_condition = finder.castView(view, R.id.id_clear_condition, "field 'id_clear_condition'");
    // id_clear_condition is both stored and made clickable; the debouncing listener ignores a
    // click that follows another too quickly, so a fast double tap runs clearCondition once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearCondition();
      }
    });
    view = finder.findRequiredView(source, R.id.id_shop_sum, "field 'id_shop_sum'");
    target.id_shop_sum = finder.castView(view, R.id.id_shop_sum, "field 'id_shop_sum'");
    // The quoted text names the method this lookup serves; findRequiredView reports it when the
    // layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_choose, "method 'addSearchCondition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addSearchCondition();
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_main_add_shop, "method 'addShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addShop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.ultimateRecyclerView = null;
    target.mEtSearch = null;
    target.id_iv_shop_map = null;
    target.id_clear_condition = null;
    target.id_shop_sum = null;
  }
}
