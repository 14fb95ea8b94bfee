/*
 * Binds the area-list screen to its activity. inject casts the required list and title views into
 * the target's fields and wires the save and back buttons, through click listeners, to
 * chooseShopAttr and back. reset clears the two view fields.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class ChooseProvinceActivity$$ViewInjector<T extends ChooseProvinceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout without this id makes findRequiredView raise an error naming the field.
    view = finder.findRequiredView(source, R.id.shops_attr_list, "field 'shops_attr_list'");
    target.shops_attr_list = finder.castView(view, R.id.shops_attr_list, "field 'shops_attr_list'");
    view = finder.findRequiredView(source, R.id.id_shop_country_title, "field 'id_shop_country_title'");
    target.id_shop_country_title = finder.castView(view, R.id.id_shop_country_title, "field 'id_shop_country_title'");
    view = finder.findRequiredView(source, R.id.ll_shop_attr_tv_save, "method 'chooseShopAttr'");
    // The debouncing listener keeps a quick double tap from calling chooseShopAttr twice, which
    // could otherwise set a result and call finish twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseShopAttr();
        }
      });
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

  @Override public void reset(T target) {
    target.shops_attr_list = null;
    target.id_shop_country_title = null;
  }
}
