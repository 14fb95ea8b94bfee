/*
 * Binds the edit screen's views for ShopTamEditActivity: it looks up the expandable list and
 * stores it in the activity's field, then wires three buttons to addNew, goHome and back.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopTamEditActivity$$ViewInjector<T extends ShopTamEditActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the layout has no view with this id, so a renamed layout id
        // shows up as soon as the screen is bound.
        view = finder.findRequiredView(source, R.id.id_category_tam_list, "field 'expandableListView'");
        target.expandableListView = finder.castView(view, R.id.id_category_tam_list, "field 'expandableListView'");
        view = finder.findRequiredView(source, R.id.ll_mobile_tv_new, "method 'addNew'");
        // DebouncingOnClickListener drops extra taps that come in quickly, so one fast double tap
        // runs addNew once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addNew();
            }
        });
        view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goHome();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the list field is cleared; the listeners stay on views that go away with the layout.
     */
    @Override public void reset(T target) {
        target.expandableListView = null;
    }
}
