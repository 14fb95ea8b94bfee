/*
 * Wires a ShopBaseEditActivity to its layout. inject finds each required view by resource id in
 * the source, casts it and stores it in the matching activity field. It then gives each tappable
 * row a DebouncingOnClickListener that calls one handler method on the activity. The views must
 * already exist in the source when inject runs, since every lookup is required. reset sets the
 * eleven view fields back to null so the activity no longer holds those views.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

/**
 * The type parameter lets the same binder serve ShopBaseEditActivity and any subclass, with fields
 * and handlers reached through the target.
 */
public class ShopBaseEditActivity$$ViewInjector<T extends ShopBaseEditActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is missing from the source. The description string, such as
   * "field 'id_shop_tv_fax_edit'", names the member in that error, so a layout change that drops
   * an id shows up here first.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every click target, because the bound view itself is not kept once
    // its listener is set.
    View view;
    // castView checks the found view against the field's type, TextView here, and reports a
    // mismatch with the same description rather than failing later on use.
    target.id_shop_tv_shopname_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_shopname_edit, "field 'id_shop_tv_shopname_edit'"), R.id.id_shop_tv_shopname_edit, "field 'id_shop_tv_shopname_edit'");
    target.id_shop_tv_shopaddress_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_shopaddress_edit, "field 'id_shop_tv_shopaddress_edit'"), R.id.id_shop_tv_shopaddress_edit, "field 'id_shop_tv_shopaddress_edit'");
    target.id_shop_tv_shoparea_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_shoparea_edit, "field 'id_shop_tv_shoparea_edit'"), R.id.id_shop_tv_shoparea_edit, "field 'id_shop_tv_shoparea_edit'");
    target.id_shop_tv_linkmanname_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_linkmanname_edit, "field 'id_shop_tv_linkmanname_edit'"), R.id.id_shop_tv_linkmanname_edit, "field 'id_shop_tv_linkmanname_edit'");
    target.id_shop_tv_linkmantel_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_linkmantel_edit, "field 'id_shop_tv_linkmantel_edit'"), R.id.id_shop_tv_linkmantel_edit, "field 'id_shop_tv_linkmantel_edit'");
    target.id_shop_tv_linkmanmail_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_linkmanmail_edit, "field 'id_shop_tv_linkmanmail_edit'"), R.id.id_shop_tv_linkmanmail_edit, "field 'id_shop_tv_linkmanmail_edit'");
    target.id_shop_tv_fax_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_fax_edit, "field 'id_shop_tv_fax_edit'"), R.id.id_shop_tv_fax_edit, "field 'id_shop_tv_fax_edit'");
    target.id_shop_tv_shopattr_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'"), R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'");
    target.id_shop_tv_asussupport_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_asussupport_edit, "field 'id_shop_tv_asussupport_edit'"), R.id.id_shop_tv_asussupport_edit, "field 'id_shop_tv_asussupport_edit'");
    // This is the only ImageView field. The activity hides it for some roles and reads its
    // visibility to decide whether GPS marking is allowed.
    target.iv_shop_iv_shopgps = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_shop_iv_shopgps, "field 'iv_shop_iv_shopgps'"), R.id.iv_shop_iv_shopgps, "field 'iv_shop_iv_shopgps'");
    target.id_shop_tv_gpsaddress_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.id_shop_tv_gpsaddress_edit, "field 'id_shop_tv_gpsaddress_edit'"), R.id.id_shop_tv_gpsaddress_edit, "field 'id_shop_tv_gpsaddress_edit'");
    // The click bindings start here. Each DebouncingOnClickListener ignores taps that arrive
    // before the previous one has been handled, so a quick double tap runs the handler once.
    view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on, because each handler method takes no arguments.
          target.goHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // The edit rows are bound to whole row containers, not to the text views filled above, so
    // tapping anywhere on a row opens its editor.
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_shopname, "method 'editShopName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopName();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_shopaddress, "method 'editShopAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_linkmanname, "method 'editShopLinkmanName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopLinkmanName();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_linkmantel, "method 'editShopLinkmanTel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopLinkmanTel();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_linkmanmail, "method 'editShopLinkmanMail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopLinkmanMail();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_fax, "method 'editShopFax'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopFax();
        }
      });
    // Three rows lead to picker screens whose results come back through the activity's
    // onActivityResult, not through this listener.
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_shopattr, "method 'chooseShopAttr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseShopAttr();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_asussupport, "method 'chooseShopSupport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseShopSupport();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_shoparea, "method 'chooseShopArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseShopArea();
        }
      });
    view = finder.findRequiredView(source, R.id.id_rl_shop_edit_gpsaddress, "method 'editShopGps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.editShopGps();
        }
      });
    // Debouncing matters most on the save row, because each updateShop call validates the form and
    // sends an update request to the server.
    view = finder.findRequiredView(source, R.id.ll_baseshop_tv_save, "method 'updateShop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateShop();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set during inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.id_shop_tv_shopname_edit = null;
    target.id_shop_tv_shopaddress_edit = null;
    target.id_shop_tv_shoparea_edit = null;
    target.id_shop_tv_linkmanname_edit = null;
    target.id_shop_tv_linkmantel_edit = null;
    target.id_shop_tv_linkmanmail_edit = null;
    target.id_shop_tv_fax_edit = null;
    target.id_shop_tv_shopattr_edit = null;
    target.id_shop_tv_asussupport_edit = null;
    target.iv_shop_iv_shopgps = null;
    target.id_shop_tv_gpsaddress_edit = null;
  }
}
