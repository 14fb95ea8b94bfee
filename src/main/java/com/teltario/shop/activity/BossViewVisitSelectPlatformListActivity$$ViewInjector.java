/*
 * Binds the platform list screen to its layout: inject finds the list view, which must be in the
 * layout, and gives the home and back icons debounced click listeners that call goHome and back.
 * reset clears only the list field.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossViewVisitSelectPlatformListActivity$$ViewInjector<T extends com.teltario.shop.activity.BossViewVisitSelectPlatformListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Both lookups fail with the quoted field name if the id is missing from the layout, so the
    // activity never gets a null list view from here.
    target.my_visit_platform_list_view = (ListView) finder.castView(finder.findRequiredView(source, R.id.my_visit_platform_list_view, "field 'my_visit_platform_list_view'"), R.id.my_visit_platform_list_view, "field 'my_visit_platform_list_view'");
    View view;
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goHome();
      }
    });
    // The same local variable is reused for each clickable view; every listener holds the target,
    // not the view.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.my_visit_platform_list_view = null;
  }
}
