/*
 * Binds the views of the visit-by-person screen to fields of the target activity and routes their
 * taps to its handler methods. inject looks up each view by resource ID in source through the
 * finder, casts it to the field's widget type and stores it. For clickable views it then attaches
 * a debouncing listener that calls the matching target method. The back and go-home views only get
 * listeners and are never stored, and reset clears every stored field to null.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossViewVisitSelectPersonListActivity$$ViewInjector<T extends BossViewVisitSelectPersonListActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.my_visit_search_btn,
				"field 'my_visit_search_btn' and method 'searchVisit'");
		target.my_visit_search_btn = (Button) finder.castView(view,
				R.id.my_visit_search_btn, "field 'my_visit_search_btn'");
		// DebouncingOnClickListener filters out taps in quick succession, so a fast double tap on
		// search does not normally start two requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.searchVisit();
			}
		});
		// The list view is only stored here; its scroll and item-click listeners are set by the
		// activity itself.
		target.my_visit_list_view = (ListView) finder.castView(
				(View) finder.findRequiredView(source, R.id.my_visit_list_view,
						"field 'my_visit_list_view'"),
				R.id.my_visit_list_view, "field 'my_visit_list_view'");
		view = (View) finder.findRequiredView(source, R.id.my_visit_date_from_input,
				"field 'my_visit_date_from_input' and method 'setFromDate'");
		target.my_visit_date_from_input = (TextView) finder.castView(view,
				R.id.my_visit_date_from_input, "field 'my_visit_date_from_input'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// Unlike the other handlers, the tapped view is passed through, because
				// setFromDate and setToDate take a View parameter.
				target.setFromDate(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.my_visit_date_to_input,
				"field 'my_visit_date_to_input' and method 'setToDate'");
		target.my_visit_date_to_input = (TextView) finder.castView(view,
				R.id.my_visit_date_to_input, "field 'my_visit_date_to_input'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.setToDate(v);
			}
		});
		target.id_tv_visit_title = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.id_tv_visit_title,
						"field 'id_tv_visit_title'"), R.id.id_tv_visit_title,
				"field 'id_tv_visit_title'");
		// The four period buttons are bound the same way, in the order week, month, three months
		// and custom, matching the handlers they call.
		view = (View) finder.findRequiredView(source, R.id.id_visit_btn_1,
				"field 'id_visit_btn_1' and method 'chooseWeek'");
		target.id_visit_btn_1 = (TextView) finder.castView(view, R.id.id_visit_btn_1,
				"field 'id_visit_btn_1'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.chooseWeek();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.id_visit_btn_2,
				"field 'id_visit_btn_2' and method 'chooseMonth'");
		target.id_visit_btn_2 = (TextView) finder.castView(view, R.id.id_visit_btn_2,
				"field 'id_visit_btn_2'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.chooseMonth();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.id_visit_btn_3,
				"field 'id_visit_btn_3' and method 'chooseThreeMonth'");
		target.id_visit_btn_3 = (TextView) finder.castView(view, R.id.id_visit_btn_3,
				"field 'id_visit_btn_3'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.chooseThreeMonth();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.id_visit_btn_4,
				"field 'id_visit_btn_4' and method 'chooseOther'");
		target.id_visit_btn_4 = (TextView) finder.castView(view, R.id.id_visit_btn_4,
				"field 'id_visit_btn_4'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.chooseOther();
			}
		});
		((View) finder.findRequiredView(source, R.id.iv_back,
				"method 'back'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// The back and go-home images are looked up only to attach listeners, so they have
				// no field and nothing for reset to clear.
				target.back();
			}
		});
		((View) finder.findRequiredView(source, R.id.id_iv_main_shop_gohome,
				"method 'goHome'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goHome();
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the nine fields assigned in inject are cleared; the listeners attached there stay
		// on the views.
		target.my_visit_search_btn = null;
		target.my_visit_list_view = null;
		target.my_visit_date_from_input = null;
		target.my_visit_date_to_input = null;
		target.id_tv_visit_title = null;
		target.id_visit_btn_1 = null;
		target.id_visit_btn_2 = null;
		target.id_visit_btn_3 = null;
		target.id_visit_btn_4 = null;
	}
}
