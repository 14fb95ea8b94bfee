/*
 * Binds the user-info screen's views and click handlers onto an activity instance. inject looks up
 * each required view in the source by resource id, casts it, and stores it in the target's fields.
 * It also attaches debounced click listeners that forward taps to the target's methods. reset sets
 * the six stored view fields back to null so the target no longer holds those views. inject must
 * run before any of those fields are read.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class UserInfoActivity$$ViewInjector<T extends com.teltario.shop.activity.UserInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the source, so
    // every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.iv_me_avatar, "field 'main_iv_avatar'");
    target.main_iv_avatar = finder.castView(view, R.id.iv_me_avatar, "field 'main_iv_avatar'");
    view = finder.findRequiredView(source, R.id.id_me_nickName, "field 'id_me_nickName'");
    target.id_me_nickName = finder.castView(view, R.id.id_me_nickName, "field 'id_me_nickName'");
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = finder.castView(view, R.id.tv_mail, "field 'tv_mail'");
    view = finder.findRequiredView(source, R.id.id_tv_new_mobile, "field 'id_tv_new_mobile'");
    target.id_tv_new_mobile = finder.castView(view, R.id.id_tv_new_mobile, "field 'id_tv_new_mobile'");
    // This view is both stored in a field and given a click handler, so its description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.id_rl_new_mobile, "field 'id_rl_new_mobile' and method 'updateMobile'");
    target.id_rl_new_mobile = finder.castView(view, R.id.id_rl_new_mobile, "field 'id_rl_new_mobile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.updateMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.id_btn_edit_psd, "field 'id_btn_edit_psd' and method 'updatePsd'");
    target.id_btn_edit_psd = finder.castView(view, R.id.id_btn_edit_psd, "field 'id_btn_edit_psd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.updatePsd();
        }
      });
    // The camera and back views only get listeners and are never stored in fields, which is why
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_me_camera, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    target.main_iv_avatar = null;
    target.id_me_nickName = null;
    target.tv_mail = null;
    target.id_tv_new_mobile = null;
    target.id_rl_new_mobile = null;
    target.id_btn_edit_psd = null;
  }
}
