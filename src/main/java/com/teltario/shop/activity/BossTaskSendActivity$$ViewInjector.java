/*
 * Binds BossTaskSendActivity's views and click handlers through a ButterKnife finder. inject looks
 * up each view by resource id, stores three of them into the activity's fields, and gives five
 * views a debounced click listener that calls the matching activity method. reset clears only the
 * three view fields and leaves the listeners attached. Until inject has run, those fields are null
 * and no clicks reach the activity.
 */
package com.teltario.shop.activity;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class BossTaskSendActivity$$ViewInjector<T extends BossTaskSendActivity> implements ButterKnife.Injector<T> {

  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is missing from source, so a layout without this view
    // fails while binding rather than later; castView then checks that the view is a TextView.
    target.id_tv_task_area = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.id_tv_task_area, "field 'id_tv_task_area'"), R.id.id_tv_task_area, "field 'id_tv_task_area'");
    android.view.View view;
    // This view backs both a field and a click handler, so it is looked up once into the shared
    // local and used for both the cast and the listener.
    view = (android.view.View) finder.findRequiredView(source, R.id.id_iv_clock, "field 'id_iv_clock' and method 'showClock'");
    target.id_iv_clock = (android.widget.ImageView) finder.castView(view, R.id.id_iv_clock, "field 'id_iv_clock'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showClock();
        }
      });
    target.plane_time_value = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.plane_time_value, "field 'plane_time_value'"), R.id.plane_time_value, "field 'plane_time_value'");
    // The home, back, area and send views are bound only for clicks and are not kept in fields;
    // the local view variable is reassigned for each one.
    view = (android.view.View) finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
    view = (android.view.View) finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = (android.view.View) finder.findRequiredView(source, R.id.id_btn_area, "method 'gotoArea'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoArea();
        }
      });
    view = (android.view.View) finder.findRequiredView(source, R.id.ll_task_tv_sent, "method 'sendTask'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendTask();
        }
      });
  }

  public void reset(T target) {
    target.id_tv_task_area = null;
    target.id_iv_clock = null;
    target.plane_time_value = null;
  }
}
