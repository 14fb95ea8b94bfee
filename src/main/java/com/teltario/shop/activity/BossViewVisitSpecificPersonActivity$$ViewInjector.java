/*
 * Binds the single-person visit screen to its layout: inject finds the required list view and sets
 * debounced click listeners that send the back and home icons to back and goHome. reset clears
 * only listView.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossViewVisitSpecificPersonActivity$$ViewInjector<T extends com.teltario.shop.activity.BossViewVisitSpecificPersonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if R.id.listView is not in the inflated
    // layout.
    target.listView = (ListView) finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goHome();
      }
    });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
