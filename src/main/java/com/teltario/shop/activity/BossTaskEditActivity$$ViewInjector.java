/*
 * Binds views from BossTaskEditActivity's layout to the activity's fields and routes their clicks
 * to its methods. inject handles one id at a time: it finds the view in the source, casts it to
 * the field's declared type, and, where a method is bound, attaches a listener that forwards each
 * click to that method on the target. reset clears the stored view fields, so the target no longer
 * holds those views.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossTaskEditActivity$$ViewInjector<T extends BossTaskEditActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call takes a description naming the field or method. ButterKnife uses it
   * in the error it raises when the id is absent, so every id here must exist in the inflated
   * layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.de_question_list, "field 'de_question_list'");
    target.de_question_list = finder.castView(view, R.id.de_question_list, "field 'de_question_list'");
    view = finder.findRequiredView(source, R.id.boss_task_title_text, "field 'boss_task_title_text' and method 'editTitle'");
    target.boss_task_title_text = finder.castView(view, R.id.boss_task_title_text, "field 'boss_task_title_text'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow too closely on an
    // accepted one, so a quick double tap calls editTitle only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.editTitle();
        }
      });
    view = finder.findRequiredView(source, R.id.id_task_detail_scroll, "field 'id_task_detail_scroll'");
    target.id_task_detail_scroll = finder.castView(view, R.id.id_task_detail_scroll, "field 'id_task_detail_scroll'");
    view = finder.findRequiredView(source, R.id.id_btn_add_question, "field 'id_btn_add_question' and method 'addQuestion'");
    target.id_btn_add_question = finder.castView(view, R.id.id_btn_add_question, "field 'id_btn_add_question'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.addQuestion();
        }
      });
    view = finder.findRequiredView(source, R.id.id_btn_del_task, "field 'id_btn_del_task' and method 'delTask'");
    target.id_btn_del_task = finder.castView(view, R.id.id_btn_del_task, "field 'id_btn_del_task'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.delTask();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_task_tv_next, "field 'll_task_tv_next' and method 'nextStep'");
    target.ll_task_tv_next = finder.castView(view, R.id.ll_task_tv_next, "field 'll_task_tv_next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.nextStep();
        }
      });
    // The home and back icons are bound only to methods and have no field on the target, so reset
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.de_question_list = null;
    target.boss_task_title_text = null;
    target.id_task_detail_scroll = null;
    target.id_btn_add_question = null;
    target.id_btn_del_task = null;
    target.ll_task_tv_next = null;
  }
}
