/*
 * Binds ShopVisitInfoActivity's views from a view source. Seven views are looked up by id,
 * type-checked with castView and stored on the target. The add-content text view also gets a click
 * listener that calls addContent, and two more ids get listeners only, for goHome and back. reset
 * nulls the seven fields again, while the listeners stay on their views.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitInfoActivity$$ViewInjector<T extends ShopVisitInfoActivity>
		implements ButterKnife.Injector<T> {

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails if the id is not in the source; castView then checks the view's
		// type against the field's declared class.
		target.id_shop_visit_username_info = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.id_shop_visit_username_info,
						"field 'id_shop_visit_username_info'"),
				R.id.id_shop_visit_username_info,
				"field 'id_shop_visit_username_info'");
		target.id_shop_visit_date_info = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.id_shop_visit_date_info,
						"field 'id_shop_visit_date_info'"),
				R.id.id_shop_visit_date_info, "field 'id_shop_visit_date_info'");
		target.shop_visits_vo_list = (ListView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.shop_visits_vo_list, "field 'shop_visits_vo_list'"),
				R.id.shop_visits_vo_list, "field 'shop_visits_vo_list'");
		target.id_visit_vo = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.id_visit_vo,
						"field 'id_visit_vo'"),
				R.id.id_visit_vo, "field 'id_visit_vo'");
		View view;
		// One lookup serves both the field and the click binding, so the message names both uses
		// for a missing id.
		view = (View) finder.findRequiredView(source,
				R.id.ll_shop_visit_tv_add_content,
				"field 'll_shop_visit_tv_add_content' and method 'addContent'");
		target.ll_shop_visit_tv_add_content = (TextView) finder.castView(view,
				R.id.ll_shop_visit_tv_add_content,
				"field 'll_shop_visit_tv_add_content'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addContent();
			}
		});
		// The field names differ from their ids: tv_group_name binds R.id.tv_group_name_info, and
		// rl_group_name binds activity_shop_visit_info_rl_group_name.
		target.tv_group_name = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_group_name_info, "field 'tv_group_name'"),
				R.id.tv_group_name_info, "field 'tv_group_name'");
		target.rl_group_name = (RelativeLayout) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.activity_shop_visit_info_rl_group_name,
						"field 'rl_group_name'"),
				R.id.activity_shop_visit_info_rl_group_name,
				"field 'rl_group_name'");
		// goHome and back need only listeners, so their views are not stored on the target.
		view = (View) finder.findRequiredView(source,
				R.id.id_iv_main_shop_gohome, "method 'goHome'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goHome();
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
	}

	@Override
	public void reset(T target) {
		// Clears every field inject set, so the activity holds no views after reset.
		target.id_shop_visit_username_info = null;
		target.id_shop_visit_date_info = null;
		target.shop_visits_vo_list = null;
		target.id_visit_vo = null;
		target.ll_shop_visit_tv_add_content = null;
		target.tv_group_name = null;
		target.rl_group_name = null;
	}

}
