/*
 * Connects ChooseShopAreaActivity to its layout. It fills the four text views that show the chosen
 * province, city, country and market. It also attaches click listeners that send the four area
 * rows, the save button and the back icon to the activity's own methods.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ChooseShopAreaActivity$$ViewInjector<T extends com.teltario.shop.activity.ChooseShopAreaActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView looks a view up by id inside source and makes ButterKnife fail with
     * the quoted description if the id is absent. castView then casts the result to the type of
     * the target field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_shop_tv_province_edit, "field 'id_shop_tv_province_edit'");
        target.id_shop_tv_province_edit = finder.castView(view, R.id.id_shop_tv_province_edit, "field 'id_shop_tv_province_edit'");
        view = finder.findRequiredView(source, R.id.id_shop_tv_city_edit, "field 'id_shop_tv_city_edit'");
        target.id_shop_tv_city_edit = finder.castView(view, R.id.id_shop_tv_city_edit, "field 'id_shop_tv_city_edit'");
        view = finder.findRequiredView(source, R.id.id_shop_tv_country_edit, "field 'id_shop_tv_country_edit'");
        target.id_shop_tv_country_edit = finder.castView(view, R.id.id_shop_tv_country_edit, "field 'id_shop_tv_country_edit'");
        view = finder.findRequiredView(source, R.id.id_shop_tv_market_edit, "field 'id_shop_tv_market_edit'");
        target.id_shop_tv_market_edit = finder.castView(view, R.id.id_shop_tv_market_edit, "field 'id_shop_tv_market_edit'");
        // The four row listeners call the picker method for their own level.
        // DebouncingOnClickListener drops extra clicks that arrive before the current one has been
        // handled, so one tap starts at most one picker.
        view = finder.findRequiredView(source, R.id.id_rl_shop_area_province, "method 'choseProvince'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.choseProvince();
            }
          });
        view = finder.findRequiredView(source, R.id.id_rl_shop_area_city, "method 'choseCity'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.choseCity();
            }
          });
        view = finder.findRequiredView(source, R.id.id_rl_shop_area_country, "method 'choseCountry'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.choseCountry();
            }
          });
        view = finder.findRequiredView(source, R.id.id_rl_shop_area_market, "method 'choseMarket'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.choseMarket();
            }
          });
        // The save button reuses the id that the attribute screens use for their save button, and
        // here it triggers the final validation in choseArea.
        view = finder.findRequiredView(source, R.id.ll_shop_attr_tv_save, "method 'choseArea'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.choseArea();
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
     * reset clears only the four view fields. The listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.id_shop_tv_province_edit = null;
        target.id_shop_tv_city_edit = null;
        target.id_shop_tv_country_edit = null;
        target.id_shop_tv_market_edit = null;
    }
}
