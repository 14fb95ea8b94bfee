/*
 * Connects BossTaskAddActivity to its layout. inject stores the title input in the target's field
 * and attaches click listeners to the home, back and save buttons that call goHome, back and
 * saveTask. reset clears the field.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class BossTaskAddActivity$$ViewInjector<T extends BossTaskAddActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with an error naming this field if the layout has no view with this id. castView then
    // casts it to the field's EditText type.
    view = finder.findRequiredView(source, R.id.boss_task_title_text, "field 'boss_task_title_text'");
    target.boss_task_title_text = finder.castView(view, R.id.boss_task_title_text, "field 'boss_task_title_text'");
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    // The debouncing listener ignores a click that arrives right after another one.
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
    view = finder.findRequiredView(source, R.id.id_btn_save, "method 'saveTask'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.saveTask();
        }
      });
  }

  @Override public void reset(T target) {
    target.boss_task_title_text = null;
  }
}
