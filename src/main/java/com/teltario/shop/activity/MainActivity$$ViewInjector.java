/*
 * Binds MainActivity's view fields and click handlers to a layout. inject looks up each required
 * view by id through the Finder, casts it into the matching field of the target, and gives six
 * views a debouncing listener that calls a method on the target. reset then nulls every field that
 * inject filled. inject has to run before the activity reads any of those fields. The description
 * strings only name the field or method, for the Finder's error when a view is missing or has the
 * wrong type.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {

  /**
   * Lookups run in a fixed order, and each findRequiredView throws when the id is absent from
   * source. One missing view therefore stops the binding, and every field after it stays unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup. After each cast it still points at the
    // view just found, and the setOnClickListener calls that follow attach to that view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_me_avatar, "field 'main_iv_avatar'");
    target.main_iv_avatar = (ImageView) finder.castView(view, R.id.iv_me_avatar, "field 'main_iv_avatar'");
    view = finder.findRequiredView(source, R.id.id_me_nickName, "field 'id_me_nickName'");
    target.id_me_nickName = (TextView) finder.castView(view, R.id.id_me_nickName, "field 'id_me_nickName'");
    // This row is both a field and a click target, so the same found view is cast into the field
    // and then gets the listener below.
    view = finder.findRequiredView(source, R.id.tab_me_re_myactivity, "field 'tab_me_re_myactivity' and method 'gotoMyActivity'");
    target.tab_me_re_myactivity = (RelativeLayout) finder.castView(view, R.id.tab_me_re_myactivity, "field 'tab_me_re_myactivity'");
    // ButterKnife's DebouncingOnClickListener ignores a repeat click that arrives before the main
    // thread has re-enabled clicks. A quick double tap therefore calls gotoMyActivity once rather
    // than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoMyActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
    view = finder.findRequiredView(source, R.id.tv_mail, "field 'tv_mail'");
    target.tv_mail = (TextView) finder.castView(view, R.id.tv_mail, "field 'tv_mail'");
    view = finder.findRequiredView(source, R.id.app_version, "field 'app_version'");
    target.app_version = (TextView) finder.castView(view, R.id.app_version, "field 'app_version'");
    view = finder.findRequiredView(source, R.id.tab_me_re_homepage, "field 'tab_me_re_homepage'");
    target.tab_me_re_homepage = (RelativeLayout) finder.castView(view, R.id.tab_me_re_homepage, "field 'tab_me_re_homepage'");
    view = finder.findRequiredView(source, R.id.tab_me_iv_notice, "field 'tab_me_iv_notice'");
    target.tab_me_iv_notice = (ImageView) finder.castView(view, R.id.tab_me_iv_notice, "field 'tab_me_iv_notice'");
    view = finder.findRequiredView(source, R.id.tab_me_re_notice, "field 'tab_me_re_notice'");
    target.tab_me_re_notice = (RelativeLayout) finder.castView(view, R.id.tab_me_re_notice, "field 'tab_me_re_notice'");
    view = finder.findRequiredView(source, R.id.tab_me_iv_myfeedback, "field 'tab_me_iv_myfeedback'");
    target.tab_me_iv_myfeedback = (ImageView) finder.castView(view, R.id.tab_me_iv_myfeedback, "field 'tab_me_iv_myfeedback'");
    view = finder.findRequiredView(source, R.id.tab_me_re_myfeedback, "field 'tab_me_re_myfeedback'");
    target.tab_me_re_myfeedback = (RelativeLayout) finder.castView(view, R.id.tab_me_re_myfeedback, "field 'tab_me_re_myfeedback'");
    view = finder.findRequiredView(source, R.id.tab_me_re_manager, "field 'tab_me_re_manager' and method 'gotoManager'");
    target.tab_me_re_manager = (RelativeLayout) finder.castView(view, R.id.tab_me_re_manager, "field 'tab_me_re_manager'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoManager();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_me_iv_manager, "field 'tab_me_iv_manager'");
    target.tab_me_iv_manager = (ImageView) finder.castView(view, R.id.tab_me_iv_manager, "field 'tab_me_iv_manager'");
    view = finder.findRequiredView(source, R.id.tab_me_tv_manager, "field 'tab_me_tv_manager'");
    target.tab_me_tv_manager = (TextView) finder.castView(view, R.id.tab_me_tv_manager, "field 'tab_me_tv_manager'");
    view = finder.findRequiredView(source, R.id.tab_me_re_etrip, "field 'tab_me_re_etrip' and method 'gotoEtrip'");
    target.tab_me_re_etrip = (RelativeLayout) finder.castView(view, R.id.tab_me_re_etrip, "field 'tab_me_re_etrip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoEtrip();
        }
      });
    // The exit, edit and question icons are bound for clicks only, with no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_iv_main_exit, "method 'exit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.exit();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_me_edit, "method 'editUserInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editUserInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_me_qa, "method 'questionAndAnswer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.questionAndAnswer();
        }
      });
  }

  /**
   * Clears only the fifteen view fields that inject assigned. The click listeners stay on the
   * views themselves, and calling this before inject just writes nulls.
   */
  @Override public void reset(T target) {
    target.main_iv_avatar = null;
    target.id_me_nickName = null;
    target.tab_me_re_myactivity = null;
    target.tv_mobile = null;
    target.tv_mail = null;
    target.app_version = null;
    target.tab_me_re_homepage = null;
    target.tab_me_iv_notice = null;
    target.tab_me_re_notice = null;
    target.tab_me_iv_myfeedback = null;
    target.tab_me_re_myfeedback = null;
    target.tab_me_re_manager = null;
    target.tab_me_iv_manager = null;
    target.tab_me_tv_manager = null;
    target.tab_me_re_etrip = null;
  }
}
