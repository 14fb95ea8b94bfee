/*
 * Binds the edit-notice screen's views to the activity's fields and wires two click handlers.
 * inject looks up each view in the given source, casts it to the field's type and stores it on the
 * target. reset clears those same field references.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

/**
 * 用来把activity中的view(Field)和一些回调方法申明成注入的代码.
 */
public class EditNoticeActivity$$ViewInjector<T extends EditNoticeActivity> implements
		ButterKnife.Injector<T> {
	/**
	 * findRequiredView fails when the id is missing from the layout, and the quoted description
	 * names the field or method in that error. castView then casts the view to the declared field
	 * type.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		target.iv_back = finder.castView((View) finder.findRequiredView(source,
				R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
		target.id_btn_notice = finder.castView(
				(View) finder.findRequiredView(source, R.id.id_btn_notice,
						"field 'id_btn_notice'"), R.id.id_btn_notice,
				"field 'id_btn_notice'");
		target.notice_title = finder.castView((View) finder.findRequiredView(source,
				R.id.notice_title, "field 'notice_title'"), R.id.notice_title,
				"field 'notice_title'");
		target.notice_content = finder.castView((View) finder.findRequiredView(source,
				R.id.notice_content, "field 'notice_content'"),
				R.id.notice_content, "field 'notice_content'");
		// This one view fills a field and also gets a listener, so it is looked up once and reused
		// for both.
		View view = (View) finder.findRequiredView(source, R.id.id_btn_del_notice,
				"field 'id_btn_del_notice' and method 'delNotice'");
		target.id_btn_del_notice = finder.castView(view, R.id.id_btn_del_notice,
				"field 'id_btn_del_notice'");
		// DebouncingOnClickListener ignores rapid repeated taps, so one burst of clicks sends a
		// single delete request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.delNotice();
			}
		});
		// The home icon has no field, so the variable is reused only to attach its click handler.
		view = (View) finder.findRequiredView(source, R.id.id_iv_main_shop_gohome,
				"method 'goHome'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goHome();
			}
		});
	}

	/**
	 * This clears only the five fields, because the home icon was never stored.
	 */
	@Override
	public void reset(T target) {
		target.iv_back = null;
		target.id_btn_notice = null;
		target.notice_title = null;
		target.notice_content = null;
		target.id_btn_del_notice = null;
	}
}
