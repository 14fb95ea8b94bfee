/*
 * Binds the views of an EditFeedActivity to its public fields, wires two click handlers, and later
 * clears those fields. inject finds each required view by id in the source through the finder,
 * casts it to the field's widget type and stores it on the target. The delete button and the home
 * view also get click listeners that call delAsusDo and goHome. reset nulls each of the 18 fields
 * that inject assigned, but it leaves the listeners on the views. inject has to run before the
 * activity reads any of these fields.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

/**
 * Implements ButterKnife's Injector contract for EditFeedActivity and its subclasses, so the same
 * bindings apply to any T that extends it.
 */
public class EditFeedActivity$$ViewInjector<T extends EditFeedActivity> implements ButterKnife.Injector<T> {
  /**
   * A view missing from the layout makes findRequiredView fail, and the description string names
   * the field or method that could not be bound. A view of the wrong type makes castView fail in
   * the same way.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.iv_back = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'"), R.id.iv_back, "field 'iv_back'");
    target.id_iv_ok = (Button) finder.castView(finder.findRequiredView(source, R.id.id_iv_ok, "field 'id_iv_ok'"), R.id.id_iv_ok, "field 'id_iv_ok'");
    View view;
    // The delete button is looked up once and used twice: it is stored in id_btn_del_do, and its
    // listener is attached here, so the field and the click handler always refer to the same view.
    view = finder.findRequiredView(source, R.id.id_btn_del_do, "field 'id_btn_del_do' and method 'delAsusDo'");
    target.id_btn_del_do = (Button) finder.castView(view, R.id.id_btn_del_do, "field 'id_btn_del_do'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a double tap starts only one delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delAsusDo();
      }
    });
    target.time_area = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.time_area, "field 'time_area'"), R.id.time_area, "field 'time_area'");
    target.id_iv_clock = (ImageView) finder.castView(finder.findRequiredView(source, R.id.id_iv_clock, "field 'id_iv_clock'"), R.id.id_iv_clock, "field 'id_iv_clock'");
    target.plane_time_value = (TextView) finder.castView(finder.findRequiredView(source, R.id.plane_time_value, "field 'plane_time_value'"), R.id.plane_time_value, "field 'plane_time_value'");
    target.iv_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.iv_title, "field 'iv_title'"), R.id.iv_title, "field 'iv_title'");
    target.id_iv_update = (Button) finder.castView(finder.findRequiredView(source, R.id.id_iv_update, "field 'id_iv_update'"), R.id.id_iv_update, "field 'id_iv_update'");
    target.from_user_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.from_user_name, "field 'from_user_name'"), R.id.from_user_name, "field 'from_user_name'");
    target.feed_title = (EditText) finder.castView(finder.findRequiredView(source, R.id.feed_title, "field 'feed_title'"), R.id.feed_title, "field 'feed_title'");
    target.feed_content = (EditText) finder.castView(finder.findRequiredView(source, R.id.feed_content, "field 'feed_content'"), R.id.feed_content, "field 'feed_content'");
    target.my_feed_content = (EditText) finder.castView(finder.findRequiredView(source, R.id.my_feed_content, "field 'my_feed_content'"), R.id.my_feed_content, "field 'my_feed_content'");
    target.my_feed_title = (TextView) finder.castView(finder.findRequiredView(source, R.id.my_feed_title, "field 'my_feed_title'"), R.id.my_feed_title, "field 'my_feed_title'");
    target.link_shop = (Button) finder.castView(finder.findRequiredView(source, R.id.link_shop, "field 'link_shop'"), R.id.link_shop, "field 'link_shop'");
    target.tv_plantTime = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_plantTime, "field 'tv_plantTime'"), R.id.tv_plantTime, "field 'tv_plantTime'");
    target.rl_plantTime = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_plantTime, "field 'rl_plantTime'"), R.id.rl_plantTime, "field 'rl_plantTime'");
    target.rl_completeTime = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_completeTime, "field 'rl_completeTime'"), R.id.rl_completeTime, "field 'rl_completeTime'");
    target.tv_completeTime = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_completeTime, "field 'tv_completeTime'"), R.id.tv_completeTime, "field 'tv_completeTime'");
    // The home view is bound only for its click handler and is never stored in a field, which is
    // why reset has no line for it.
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goHome();
      }
    });
  }

  /**
   * Drops the view references so the target no longer holds them; it does not detach the listeners
   * set in inject.
   */
  @Override public void reset(T target) {
    target.iv_back = null;
    target.id_iv_ok = null;
    target.id_btn_del_do = null;
    target.time_area = null;
    target.id_iv_clock = null;
    target.plane_time_value = null;
    target.iv_title = null;
    target.id_iv_update = null;
    target.from_user_name = null;
    target.feed_title = null;
    target.feed_content = null;
    target.my_feed_content = null;
    target.my_feed_title = null;
    target.link_shop = null;
    target.tv_plantTime = null;
    target.rl_plantTime = null;
    target.rl_completeTime = null;
    target.tv_completeTime = null;
  }
}
