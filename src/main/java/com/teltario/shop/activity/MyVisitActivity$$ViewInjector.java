/*
 * Binds the views of the visit-history screen to the activity's fields and click handlers. inject
 * looks up each view by id in the source, casts it and stores it in the matching field of the
 * target, and attaches a listener that forwards clicks to an activity method; reset later nulls
 * the eight stored fields. inject has to run once the layout is in place, because findRequiredView
 * fails when an id cannot be found.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class MyVisitActivity$$ViewInjector<T extends MyVisitActivity> implements ButterKnife.Injector<T> {
    /**
     * Each binding follows one pattern: find the view by id, cast and assign it to the field, then
     * wrap the handler in ButterKnife's debouncing listener so rapid repeat taps are collapsed
     * into one call.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is only used in the error raised when the id is missing from the
        // layout, so it names both the field and the handler that depend on it.
        view = finder.findRequiredView(source, R.id.my_visit_search_btn, "field 'my_visit_search_btn' and method 'searchVisit'");
        target.my_visit_search_btn = finder.castView(view, R.id.my_visit_search_btn, "field 'my_visit_search_btn'");
        // searchVisit takes no arguments, so the clicked view p0 is ignored here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.searchVisit();
            }
        });
        view = finder.findRequiredView(source, R.id.my_visit_list_view, "field 'my_visit_list_view'");
        target.my_visit_list_view = finder.castView(view, R.id.my_visit_list_view, "field 'my_visit_list_view'");
        view = finder.findRequiredView(source, R.id.my_visit_date_from_input, "field 'my_visit_date_from_input' and method 'setFromDate'");
        target.my_visit_date_from_input = finder.castView(view, R.id.my_visit_date_from_input, "field 'my_visit_date_from_input'");
        // Unlike the search button, this handler receives the clicked view, matching setFromDate's
        // View parameter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setFromDate(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.my_visit_date_to_input, "field 'my_visit_date_to_input' and method 'setToDate'");
        target.my_visit_date_to_input = finder.castView(view, R.id.my_visit_date_to_input, "field 'my_visit_date_to_input'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setToDate(p0);
            }
        });
        // The four period buttons map in order to chooseWeek, chooseMonth, chooseThreeMonth and
        // chooseOther.
        view = finder.findRequiredView(source, R.id.id_visit_btn_1, "field 'id_visit_btn_1' and method 'chooseWeek'");
        target.id_visit_btn_1 = finder.castView(view, R.id.id_visit_btn_1, "field 'id_visit_btn_1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseWeek();
            }
        });
        view = finder.findRequiredView(source, R.id.id_visit_btn_2, "field 'id_visit_btn_2' and method 'chooseMonth'");
        target.id_visit_btn_2 = finder.castView(view, R.id.id_visit_btn_2, "field 'id_visit_btn_2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseMonth();
            }
        });
        view = finder.findRequiredView(source, R.id.id_visit_btn_3, "field 'id_visit_btn_3' and method 'chooseThreeMonth'");
        target.id_visit_btn_3 = finder.castView(view, R.id.id_visit_btn_3, "field 'id_visit_btn_3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseThreeMonth();
            }
        });
        view = finder.findRequiredView(source, R.id.id_visit_btn_4, "field 'id_visit_btn_4' and method 'chooseOther'");
        target.id_visit_btn_4 = finder.castView(view, R.id.id_visit_btn_4, "field 'id_visit_btn_4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseOther();
            }
        });
        // The back and home views are looked up only to attach listeners; no field stores them, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goHome();
            }
        });
    }

    /**
     * Nulls the eight view fields set in inject so the activity stops holding the views; the click
     * listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
        target.my_visit_search_btn = null;
        target.my_visit_list_view = null;
        target.my_visit_date_from_input = null;
        target.my_visit_date_to_input = null;
        target.id_visit_btn_1 = null;
        target.id_visit_btn_2 = null;
        target.id_visit_btn_3 = null;
        target.id_visit_btn_4 = null;
    }
}
