/*
 * Binds the add-content screen's widgets and click actions to an activity instance. inject looks
 * up each required view in source by id and casts it into the matching field of target, then
 * attaches debouncing click listeners that call addContent, goHome and back on the same target.
 * reset clears the four widget fields again.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitAddContentActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopVisitAddContentActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not found in source, and
    // castView converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
    target.shop_visit_et_visit = finder.castView(view, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
    view = finder.findRequiredView(source, R.id.tv_now_sum, "field 'tv_now_sum'");
    target.tv_now_sum = finder.castView(view, R.id.tv_now_sum, "field 'tv_now_sum'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'tv_remain'");
    target.tv_remain = finder.castView(view, R.id.tv_remain, "field 'tv_remain'");
    view = finder.findRequiredView(source, R.id.gv_photos, "field 'gvPhotos'");
    target.gvPhotos = finder.castView(view, R.id.gv_photos, "field 'gvPhotos'");
    view = finder.findRequiredView(source, R.id.ll_shop_visit_tv_save, "method 'addContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.addContent();
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.goHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.back();
        }
      });
  }

  @Override 
  public void reset(T target) {
    // Only the widget references are cleared; the click listeners set in inject stay attached to
    // their views.
    target.shop_visit_et_visit = null;
    target.tv_now_sum = null;
    target.tv_remain = null;
    target.gvPhotos = null;
  }
}
