/*
 * Binds the history screen's list view to the activity field and wires the back and home buttons
 * to the activity's back() and goHome() methods. Clicks go through debouncing listeners, and reset
 * only clears the list reference.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossSendMessageHistoryActivity$$ViewInjector<T extends BossSendMessageHistoryActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.boss_send_message_history_list, "field 'boss_send_message_history_list'");
    target.boss_send_message_history_list = finder.castView(view, R.id.boss_send_message_history_list, "field 'boss_send_message_history_list'");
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
   * Only the field is cleared here; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.boss_send_message_history_list = null;
  }
}
