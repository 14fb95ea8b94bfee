/*
 * Connects SearchConditionActivity's layout to the activity through ButterKnife. inject looks up
 * each required view by id in the source, casts it and stores it in one of eleven activity fields.
 * It also attaches thirteen debouncing click listeners, each forwarding a click to one handler
 * method of the target. reset clears the same eleven fields, so views from a destroyed layout are
 * not kept. inject must run after the layout is set, because every lookup requires its view to
 * exist.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class SearchConditionActivity$$ViewInjector<T extends SearchConditionActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup feeds ButterKnife's error message, which names
   * the field or method that needed the missing id. Each lookup reuses the local view so that a
   * single variable serves both the field assignment and the listener attachment that follows it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent from the source. castView then converts
    // the view to the field's declared type, here a TextView, and fails with the same description
    // if the types differ.
    view = finder.findRequiredView(source, R.id.id_shop_tv_province_edit, "field 'id_shop_tv_province_edit'");
    target.id_shop_tv_province_edit = finder.castView(view, R.id.id_shop_tv_province_edit, "field 'id_shop_tv_province_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_city_edit, "field 'id_shop_tv_city_edit'");
    target.id_shop_tv_city_edit = finder.castView(view, R.id.id_shop_tv_city_edit, "field 'id_shop_tv_city_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_country_edit, "field 'id_shop_tv_country_edit'");
    target.id_shop_tv_country_edit = finder.castView(view, R.id.id_shop_tv_country_edit, "field 'id_shop_tv_country_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_market_edit, "field 'id_shop_tv_market_edit'");
    target.id_shop_tv_market_edit = finder.castView(view, R.id.id_shop_tv_market_edit, "field 'id_shop_tv_market_edit'");
    // This id is the only one bound both to a field and to a click method. The activity needs the
    // row reference to hide it in initView, and it also needs the row's click to open the province
    // chooser.
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_provice, "field 'id_rl_shop_search_provice' and method 'choseProvince'");
    target.id_rl_shop_search_provice = finder.castView(view, R.id.id_rl_shop_search_provice, "field 'id_rl_shop_search_provice'");
    // DebouncingOnClickListener drops rapid repeated taps. A double tap on a row therefore does
    // not start the chooser activity or dialog twice. The View argument p0 is ignored because each
    // listener is tied to one fixed handler.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseProvince();
        }
      });
    view = finder.findRequiredView(source, R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'");
    target.id_shop_tv_shopattr_edit = finder.castView(view, R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_brand_edit, "field 'id_shop_tv_brand_edit'");
    target.id_shop_tv_brand_edit = finder.castView(view, R.id.id_shop_tv_brand_edit, "field 'id_shop_tv_brand_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_category_edit, "field 'id_shop_tv_category_edit'");
    target.id_shop_tv_category_edit = finder.castView(view, R.id.id_shop_tv_category_edit, "field 'id_shop_tv_category_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_needfollow_edit, "field 'id_shop_tv_needfollow_edit'");
    target.id_shop_tv_needfollow_edit = finder.castView(view, R.id.id_shop_tv_needfollow_edit, "field 'id_shop_tv_needfollow_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_newShop_edit, "field 'id_shop_tv_newShop_edit'");
    target.id_shop_tv_newShop_edit = finder.castView(view, R.id.id_shop_tv_newShop_edit, "field 'id_shop_tv_newShop_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_tv_visit_edit, "field 'id_shop_tv_visit_edit'");
    target.id_shop_tv_visit_edit = finder.castView(view, R.id.id_shop_tv_visit_edit, "field 'id_shop_tv_visit_edit'");
    // This row and the ones after it are bound only for clicks. No field on the activity holds
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_city, "method 'choseCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_country, "method 'choseCountry'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseCountry();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_area_market, "method 'choseMarket'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseMarket();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_shopattr, "method 'choseShopAttrs'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseShopAttrs();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_brand, "method 'choseBrand'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseBrand();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_category, "method 'choseCategory'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseCategory();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_needfollow, "method 'choseNeedFollow'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseNeedFollow();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_newShop, "method 'choseNewShop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseNewShop();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_search_last_visit, "method 'choseVisitDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseVisitDate();
        }
      });
    // The save row triggers commitCondition, which writes the edited criteria back into the search
    // bean and finishes the activity with a result.
    view = finder.findRequiredView(source, R.id.ll_shop_search_tv_save, "method 'commitCondition'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commitCondition();
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
    // The back arrow finishes the activity without setting a result. Any edits made on the screen
    // are therefore not returned.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only field references are cleared. The click listeners stay on the views themselves and go
   * away together with the layout.
   */
  @Override public void reset(T target) {
    target.id_shop_tv_province_edit = null;
    target.id_shop_tv_city_edit = null;
    target.id_shop_tv_country_edit = null;
    target.id_shop_tv_market_edit = null;
    target.id_rl_shop_search_provice = null;
    target.id_shop_tv_shopattr_edit = null;
    target.id_shop_tv_brand_edit = null;
    target.id_shop_tv_category_edit = null;
    target.id_shop_tv_needfollow_edit = null;
    target.id_shop_tv_newShop_edit = null;
    target.id_shop_tv_visit_edit = null;
  }
}
