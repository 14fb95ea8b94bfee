/*
 * Connects ShopVisitOtherChooseActivity to its layout: it stores the choice label and the
 * help-text box in the activity's fields, and it routes three clicks to its methods: next goes to
 * commitContent, the other-user button to choseShopAttrs and back to back. inject looks every id
 * up in source, so the layout must already be set; findRequiredView fails on an absent id, and the
 * quoted string names the field or method in that error. reset clears the two view fields.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitOtherChooseActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopVisitOtherChooseActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tv_choose, "field 'id_tv_choose'");
    target.id_tv_choose = finder.castView(view, R.id.id_tv_choose, "field 'id_tv_choose'");
    view = finder.findRequiredView(source, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
    target.shop_visit_et_visit = finder.castView(view, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
    // Each click goes through DebouncingOnClickListener, which drops repeat clicks that arrive
    // before the current one is handled, so a double tap on next submits once.
    view = finder.findRequiredView(source, R.id.ll_task_tv_next, "method 'commitContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commitContent();
        }
      });
    view = finder.findRequiredView(source, R.id.id_btn_other, "method 'choseShopAttrs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choseShopAttrs();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.id_tv_choose = null;
    target.shop_visit_et_visit = null;
  }
}
