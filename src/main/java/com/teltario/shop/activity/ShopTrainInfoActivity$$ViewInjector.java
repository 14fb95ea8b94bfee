/*
 * Binds ShopTrainInfoActivity's views. It looks up six required views (four text fields, the
 * feedback text and the picture) and casts each into the matching activity field. It then wires
 * debounced back and home listeners. reset() sets all six fields back to null.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTrainInfoActivity$$ViewInjector<T extends ShopTrainInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails here; castView checks
    // that the view fits the field's type, TextView or ImageView.
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_address_edit, "field 'id_shop_train_tv_address_edit'");
    target.id_shop_train_tv_address_edit = finder.castView(view, R.id.id_shop_train_tv_address_edit, "field 'id_shop_train_tv_address_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_personNum_edit, "field 'id_shop_train_tv_personNum_edit'");
    target.id_shop_train_tv_personNum_edit = finder.castView(view, R.id.id_shop_train_tv_personNum_edit, "field 'id_shop_train_tv_personNum_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_content_edit, "field 'id_shop_train_tv_content_edit'");
    target.id_shop_train_tv_content_edit = finder.castView(view, R.id.id_shop_train_tv_content_edit, "field 'id_shop_train_tv_content_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_passNum_edit, "field 'id_shop_train_tv_passNum_edit'");
    target.id_shop_train_tv_passNum_edit = finder.castView(view, R.id.id_shop_train_tv_passNum_edit, "field 'id_shop_train_tv_passNum_edit'");
    view = finder.findRequiredView(source, R.id.shop_train_et_train, "field 'shop_train_et_train'");
    target.shop_train_et_train = finder.castView(view, R.id.shop_train_et_train, "field 'shop_train_et_train'");
    view = finder.findRequiredView(source, R.id.shop_visit_content_pic, "field 'shop_visit_content_pic'");
    target.shop_visit_content_pic = finder.castView(view, R.id.shop_visit_content_pic, "field 'shop_visit_content_pic'");
    // Back and home are only click handlers and are not kept in fields, so reset() has nothing to
    // clear for them.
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
   * Clears the view fields that inject filled; the click listeners set there stay on the views.
   */
  @Override public void reset(T target) {
    target.id_shop_train_tv_address_edit = null;
    target.id_shop_train_tv_personNum_edit = null;
    target.id_shop_train_tv_content_edit = null;
    target.id_shop_train_tv_passNum_edit = null;
    target.shop_train_et_train = null;
    target.shop_visit_content_pic = null;
  }
}
