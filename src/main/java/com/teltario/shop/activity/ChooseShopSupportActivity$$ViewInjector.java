/*
 * Connects ChooseShopSupportActivity to its layout. It fills the support list view and sends the
 * home icon, the save button and the back icon to goHome, chooseShopAttr and back. The save
 * handler keeps the attribute screen's name chooseShopAttr, and all three use debounced listeners
 * that ignore rapid repeat taps.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ChooseShopSupportActivity$$ViewInjector<T extends com.teltario.shop.activity.ChooseShopSupportActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The list shares the attribute screen's view id. findRequiredView makes ButterKnife fail
        // with the quoted description if it is missing.
        view = finder.findRequiredView(source, R.id.shops_attr_list, "field 'shops_attr_list'");
        target.shops_attr_list = finder.castView(view, R.id.shops_attr_list, "field 'shops_attr_list'");
        view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.goHome();
            }
          });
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

    /**
     * Only the list field is nulled. The click listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.shops_attr_list = null;
    }
}
