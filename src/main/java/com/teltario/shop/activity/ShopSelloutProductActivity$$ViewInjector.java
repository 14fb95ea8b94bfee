/*
 * Binds ShopSelloutProductActivity's views through ButterKnife: inject looks up the title text
 * view and the recycler view by id and stores them in the activity's fields, then attaches
 * debounced click listeners that call back() and goHome(). reset clears only the two fields.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopSelloutProductActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopSelloutProductActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'ultimateRecyclerView'");
    target.ultimateRecyclerView = finder.castView(view, R.id.recycler_view, "field 'ultimateRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_gohome, "method 'goHome'");
    ((View)view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
  }

  /**
   * Listeners attached during inject stay on their views; only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.titleTextView = null;
    target.ultimateRecyclerView = null;
  }
}
