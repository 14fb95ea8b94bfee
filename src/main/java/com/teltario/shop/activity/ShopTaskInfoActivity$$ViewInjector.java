/*
 * Binds the views of ShopTaskInfoActivity's layout to its fields and wires four click handlers.
 * inject looks up each view by id, casts it to the field's type and stores it in the target, then
 * attaches listeners that forward clicks to commitTask, onClick, back and goHome. reset clears the
 * stored view references when the binding is released.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTaskInfoActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopTaskInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // missing field or method in that error, so every view listed here must exist.
    view = finder.findRequiredView(source, R.id.iv_shop_iv_taskpic, "field 'iv_shop_iv_taskpic'");
    target.iv_shop_iv_taskpic = finder.castView(view, R.id.iv_shop_iv_taskpic, "field 'iv_shop_iv_taskpic'");
    view = finder.findRequiredView(source, R.id.de_question_list, "field 'de_question_list'");
    target.de_question_list = finder.castView(view, R.id.de_question_list, "field 'de_question_list'");
    view = finder.findRequiredView(source, R.id.ll_task_tv_next, "field 'll_task_tv_next' and method 'commitTask'");
    target.ll_task_tv_next = finder.castView(view, R.id.ll_task_tv_next, "field 'll_task_tv_next'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a rapid double
    // tap runs commitTask once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.commitTask();
        }
      });
    view = finder.findRequiredView(source, R.id.id_tv_shop_title, "field 'id_tv_shop_title'");
    target.id_tv_shop_title = finder.castView(view, R.id.id_tv_shop_title, "field 'id_tv_shop_title'");
    view = finder.findRequiredView(source, R.id.iv_shop_iv_photo, "field 'iv_shop_iv_photo' and method 'onClick'");
    target.iv_shop_iv_photo = finder.castView(view, R.id.iv_shop_iv_photo, "field 'iv_shop_iv_photo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed on because onClick picks its action by switching on the
          // view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shop_task_et_pics, "field 'shop_task_et_pics'");
    target.shop_task_et_pics = finder.castView(view, R.id.shop_task_et_pics, "field 'shop_task_et_pics'");
    view = finder.findRequiredView(source, R.id.rl_shop_iv_photo, "field 'rl_shop_iv_photo'");
    target.rl_shop_iv_photo = finder.castView(view, R.id.rl_shop_iv_photo, "field 'rl_shop_iv_photo'");
    view = finder.findRequiredView(source, R.id.id_ll_shop_mainpic, "field 'id_ll_shop_mainpic'");
    target.id_ll_shop_mainpic = finder.castView(view, R.id.id_ll_shop_mainpic, "field 'id_ll_shop_mainpic'");
    // iv_back and id_iv_main_shop_gohome bind only methods, so the target has no field for them
    // and reset skips them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goHome();
        }
      });
  }

  /**
   * Only the eight fields are nulled; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.iv_shop_iv_taskpic = null;
    target.de_question_list = null;
    target.ll_task_tv_next = null;
    target.id_tv_shop_title = null;
    target.iv_shop_iv_photo = null;
    target.shop_task_et_pics = null;
    target.rl_shop_iv_photo = null;
    target.id_ll_shop_mainpic = null;
  }
}
