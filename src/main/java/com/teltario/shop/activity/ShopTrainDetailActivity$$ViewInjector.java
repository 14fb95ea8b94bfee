/*
 * Binds ShopTrainDetailActivity's views. It stores the required list view in the activity field
 * and gives the back, add-question, next and home buttons debounced listeners that call back(),
 * chooseOtherTopic(), trainNext() and goHome(). reset() clears only the list field.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTrainDetailActivity$$ViewInjector<T extends ShopTrainDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_trains_pull_refresh_list, "field 'shop_trains_pull_refresh_list'");
    target.shop_trains_pull_refresh_list = finder.castView(view, R.id.shop_trains_pull_refresh_list, "field 'shop_trains_pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    // Each required lookup fails when the layout lacks the id, so the detail layout must contain
    // all four buttons as well as the list.
    view = finder.findRequiredView(source, R.id.id_btn_add_question, "method 'chooseOtherTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.chooseOtherTopic();
      }
    });
    // Debouncing keeps a fast double tap on next from starting the add screen twice.
    view = finder.findRequiredView(source, R.id.id_shop_train_next, "method 'trainNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.trainNext();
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

  @Override public void reset(T target) {
    target.shop_trains_pull_refresh_list = null;
  }
}
