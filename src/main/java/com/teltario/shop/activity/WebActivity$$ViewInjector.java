/*
 * Binds WebActivity's web view, progress overlay and progress label to the views found in the
 * source by id, and wires the back button to the activity's back method through a click listener
 * that ignores rapid repeat taps. inject must run before the activity touches these fields, and
 * reset clears them again.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class WebActivity$$ViewInjector<T extends WebActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent; the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.activity_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.activity_web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.activity_web_rl_progress_bar, "field 'rl_progress_bar'");
    target.rl_progress_bar = finder.castView(view, R.id.activity_web_rl_progress_bar, "field 'rl_progress_bar'");
    view = finder.findRequiredView(source, R.id.activity_web_tv_progress_bar_value, "field 'tv_progress_bar_value'");
    target.tv_progress_bar_value = finder.castView(view, R.id.activity_web_tv_progress_bar_value, "field 'tv_progress_bar_value'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the three fields are nulled; the back button keeps its click listener.
    target.mWebView = null;
    target.rl_progress_bar = null;
    target.tv_progress_bar_value = null;
  }
}
