/*
 * Binds ShopVisitActivity's views from a view source. It looks up the refresh list by id,
 * type-checks it and stores it on the target. It then gives each of five clickable ids a listener
 * that calls the matching activity method. inject must run before the activity uses
 * shop_visits_pull_refresh_list, and reset clears that field again.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class ShopVisitActivity$$ViewInjector<T extends ShopVisitActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails when the id is not in the source, and the quoted text names the
		// field in that error; castView then checks that the view is an UltimateRecyclerView.
		target.shop_visits_pull_refresh_list = (UltimateRecyclerView) finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.shop_visits_pull_refresh_list,
								"field 'shop_visits_pull_refresh_list'"),
						R.id.shop_visits_pull_refresh_list,
						"field 'shop_visits_pull_refresh_list'");
		// These clickable views are not kept as fields, so one local is reused for each lookup,
		// and every listener captures the final target.
		View view;
		view = (View) finder.findRequiredView(source,
				R.id.id_iv_shop_visit_add, "method 'addShopVisit'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addShopVisit();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.iv_back,
				"method 'back'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.back();
			}
		});
		view = (View) finder.findRequiredView(source,
				R.id.id_iv_main_shop_gohome, "method 'goHome'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goHome();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.id_shop_tv_a1,
				"method 'shopTasks'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shopTasks();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.id_shop_tv_a2,
				"method 'shopTrain'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.shopTrain();
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the field set in inject is cleared; the click listeners stay attached to their
		// views.
		target.shop_visits_pull_refresh_list = null;
	}

}
