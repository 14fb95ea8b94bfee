/*
 * Binds the training-add screen's views to the activity's fields and routes clicks on seven views
 * to its handler methods. inject looks up each id in source, casts it into the matching field,
 * then attaches a debounced click listener for each handler. reset clears the six view fields
 * again. Every lookup is required, so the layout must contain all thirteen ids before inject runs.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

// Generated code from Butter Knife. Do not modify!
public class ShopTrainAddActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopTrainAddActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with an error built from its description string when the id is
   * absent, so a renamed layout id fails at injection time instead of later as a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_content_edit, "field 'id_shop_train_tv_content_edit'");
    target.id_shop_train_tv_content_edit = finder.castView(view, R.id.id_shop_train_tv_content_edit, "field 'id_shop_train_tv_content_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_address_edit, "field 'id_shop_train_tv_address_edit'");
    target.id_shop_train_tv_address_edit = finder.castView(view, R.id.id_shop_train_tv_address_edit, "field 'id_shop_train_tv_address_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_personNum_edit, "field 'id_shop_train_tv_personNum_edit'");
    target.id_shop_train_tv_personNum_edit = finder.castView(view, R.id.id_shop_train_tv_personNum_edit, "field 'id_shop_train_tv_personNum_edit'");
    view = finder.findRequiredView(source, R.id.id_shop_train_tv_passNum_edit, "field 'id_shop_train_tv_passNum_edit'");
    target.id_shop_train_tv_passNum_edit = finder.castView(view, R.id.id_shop_train_tv_passNum_edit, "field 'id_shop_train_tv_passNum_edit'");
    view = finder.findRequiredView(source, R.id.shop_train_et_train, "field 'shop_train_et_train'");
    target.shop_train_et_train = finder.castView(view, R.id.shop_train_et_train, "field 'shop_train_et_train'");
    view = finder.findRequiredView(source, R.id.iv_shop_train_iv_photo, "field 'iv_shop_train_iv_photo'");
    target.iv_shop_train_iv_photo = finder.castView(view, R.id.iv_shop_train_iv_photo, "field 'iv_shop_train_iv_photo'");
    // The save view calls saveTrain. DebouncingOnClickListener ignores a second click that arrives
    // in quick succession, so a double tap cannot start two submissions.
    view = finder.findRequiredView(source, R.id.id_shop_train_save, "method 'saveTrain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveTrain();
      }
    });
    // onClick is the only handler that receives the clicked view, because the activity switches on
    // its id.
    view = finder.findRequiredView(source, R.id.iv_shop_train_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.id_rl_shop_train_add_address, "method 'editTrainAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editTrainAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rl_shop_train_add_personNum, "method 'editTrainPersonNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editTrainPersonNum();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rl_shop_train_add_passNum, "method 'editTrainPersonPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.editTrainPersonPass();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goHome();
      }
    });
  }

  /**
   * Only the six view fields are cleared; the click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.id_shop_train_tv_content_edit = null;
    target.id_shop_train_tv_address_edit = null;
    target.id_shop_train_tv_personNum_edit = null;
    target.id_shop_train_tv_passNum_edit = null;
    target.shop_train_et_train = null;
    target.iv_shop_train_iv_photo = null;
  }
}
