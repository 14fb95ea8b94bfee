/*
 * Wires a ShopPicsAddActivity to its layout. inject looks up the main picture view and stores it
 * on the target, then attaches debounced click listeners that send taps on the photo, save and
 * back views to onClick, nextStep and back. Every lookup is required, so a layout without one of
 * these ids fails when inject runs.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

/**
 * Binds the views and click handlers of {@link com.teltario.shop.activity.ShopPicsAddActivity}.
 */
public class ShopPicsAddActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopPicsAddActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.iv_shop_iv_mainpic =
        finder.castView(finder.findRequiredView(source, R.id.iv_shop_iv_mainpic, "field 'iv_shop_iv_mainpic'"), R.id.iv_shop_iv_mainpic, "field 'iv_shop_iv_mainpic'");
    // The one local view variable is reused for all three clickable lookups, and each listener
    // calls through the captured target.
    view = finder.findRequiredView(source, R.id.iv_shop_iv_photo, "method 'onClick'");
    view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View view
            ) {
              target.onClick(view);

            }
          });
    view = finder.findRequiredView(source, R.id.ll_shop_pic_tv_save, "method 'nextStep'");
    view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View view
            ) {
              target.nextStep();

            }
          });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View view
            ) {
              target.back();

            }
          });
  }

  @Override public void reset(T target) {
    // Only the stored field is cleared, so the target no longer holds the image view after reset.
    target.iv_shop_iv_mainpic = null;
  }
}
