/*
 * Connects the views of BossSendMessageActivity to its fields and click methods. inject finds each
 * required view by id in source, casts it into the matching field of target where there is one,
 * and attaches a listener that calls the target's method. reset clears the six fields again. The
 * back, send and go-home views get only a listener and no field, so reset has nothing to clear for
 * them.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

// Generated code from Butter Knife. Do not modify!
public class BossSendMessageActivity$$ViewInjector<T extends BossSendMessageActivity> implements ButterKnife.Injector<T> {
  /**
   * Runs once per target after its layout exists, and must run before any injected field is used.
   * Each view is found, stored and then given its listener.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field and method, and it is used in the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.boss_send_message_icon, "field 'boss_send_message_icon' and method 'gotoHistory'");
    target.boss_send_message_icon = finder.castView(view, R.id.boss_send_message_icon, "field 'boss_send_message_icon'");
    // The debouncing listener drops a second tap that arrives before the first is handled, so
    // gotoHistory runs once per quick double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoHistory();
        }
      });
    target.boss_send_message_title_text = finder.castView(finder.findRequiredView(source, R.id.boss_send_message_title_text, "field 'boss_send_message_title_text'"), R.id.boss_send_message_title_text, "field 'boss_send_message_title_text'");
    target.boss_send_message_content_text = finder.castView(finder.findRequiredView(source, R.id.boss_send_message_content_text, "field 'boss_send_message_content_text'"), R.id.boss_send_message_content_text, "field 'boss_send_message_content_text'");
    view = finder.findRequiredView(source, R.id.user_btn, "field 'user_btn' and method 'gotoUser'");
    target.user_btn = finder.castView(view, R.id.user_btn, "field 'user_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoUser();
        }
      });
    view = finder.findRequiredView(source, R.id.boss_send_message_send_all_btn, "field 'boss_send_message_send_all_btn' and method 'sendAllMessage'");
    target.boss_send_message_send_all_btn = finder.castView(view, R.id.boss_send_message_send_all_btn, "field 'boss_send_message_send_all_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendAllMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.area_btn, "field 'area_btn' and method 'gotoArea'");
    target.area_btn = finder.castView(view, R.id.area_btn, "field 'area_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoArea();
        }
      });
    // Only back is bound to this id, so the view is looked up for its listener and not stored.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.boss_send_message_send_btn, "method 'sendMessagePrepare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendMessagePrepare();
        }
      });
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goHome();
        }
      });
  }

  /**
   * Only the stored fields are nulled; the listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.boss_send_message_icon = null;
    target.boss_send_message_title_text = null;
    target.boss_send_message_content_text = null;
    target.user_btn = null;
    target.boss_send_message_send_all_btn = null;
    target.area_btn = null;
  }
}
