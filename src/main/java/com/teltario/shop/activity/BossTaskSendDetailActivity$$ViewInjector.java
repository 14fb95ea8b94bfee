/*
 * Binds BossTaskSendDetailActivity's recycler view into its field and gives the back and home
 * views debounced click listeners that call back and goHome. findRequiredView throws if any of the
 * three ids is missing from source, and reset nulls only the recycler field, leaving the listeners
 * in place.
 */
package com.teltario.shop.activity;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class BossTaskSendDetailActivity$$ViewInjector<T extends BossTaskSendDetailActivity> implements ButterKnife.Injector<T> {

  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.boss_task_detail_pull_refresh_list = (com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.boss_task_detail_pull_refresh_list, "field 'boss_task_detail_pull_refresh_list'"), R.id.boss_task_detail_pull_refresh_list, "field 'boss_task_detail_pull_refresh_list'");
    android.view.View view;
    // The back and home views are looked up only for their listeners and are not stored.
    view = (android.view.View) finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = (android.view.View) finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
  }

  public void reset(T target) {
    target.boss_task_detail_pull_refresh_list = null;
  }
}
