/*
 * Binds the map-picking screen's views and buttons to its activity. inject looks up each required
 * view in the source and casts two of them into the target's addressText and bottomBar fields. It
 * then attaches click listeners that forward the confirm, cancel and back buttons to the target's
 * methods of the same names. reset nulls the two fields and leaves the listeners attached.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class ChooseLocationMapsActivity$$ViewInjector<T extends ChooseLocationMapsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the layout, and the quoted text
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.choose_map_address_text_view, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.choose_map_address_text_view, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.choose_map_bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.choose_map_bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.choose_map_confirm_btn, "method 'confirm'");
    // ButterKnife's debouncing listener drops further clicks that arrive in the same frame, so a
    // double tap calls confirm only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.confirm();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_map_cancel_btn, "method 'cancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_map_back_btn, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the two view fields are cleared, because the button bindings keep no field on the target.
   */
  @Override public void reset(T target) {
    target.addressText = null;
    target.bottomBar = null;
  }
}
