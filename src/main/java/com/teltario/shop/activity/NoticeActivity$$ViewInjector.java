/*
 * Binds NoticeActivity's list and back-button fields: inject finds each required view by id in
 * source, casts it to the field's type and assigns it to target, and reset sets both fields back
 * to null, so they hold views only between the two calls.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

public class NoticeActivity$$ViewInjector<T extends com.teltario.shop.activity.NoticeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_pull_refresh_list, "field 'notice_pull_refresh_list'");
    target.notice_pull_refresh_list = finder.castView(view, R.id.notice_pull_refresh_list, "field 'notice_pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override public void reset(T target) {
    target.notice_pull_refresh_list = null;
    target.iv_back = null;
  }
}
