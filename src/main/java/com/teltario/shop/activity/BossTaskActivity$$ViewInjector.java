/*
 * Connects BossTaskActivity to its inflated layout. inject looks up each required view in the
 * source, stores the recycler view in the target's field, and attaches click listeners to three
 * buttons that call goHome, back and addTask on the target. reset clears that field so the target
 * stops holding the view.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class BossTaskActivity$$ViewInjector<T extends BossTaskActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error ButterKnife raises when the id
    // is not in the layout.
    view = finder.findRequiredView(source, R.id.tasks_pull_refresh_list, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.tasks_pull_refresh_list, "field 'ultimateRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // double tap runs goHome only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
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
    view = finder.findRequiredView(source, R.id.id_iv_main_add_task, "method 'addTask'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addTask();
        }
      });
  }

  @Override public void reset(T target) {
    target.ultimateRecyclerView = null;
  }
}
