/*
 * Connects ShopDetailActivity's annotated view fields and click handlers to the views of its
 * layout. inject looks up each id through the Finder, casts the view to the field's widget type
 * and stores it on the target. Where an id is tied to a handler method, inject also attaches a
 * debouncing click listener that calls that method on the target; some ids get only a listener and
 * no field. reset clears the stored field references but leaves the listeners on the views. inject
 * must run after the layout is set, because every lookup is required and each field stays null
 * until it is assigned here.
 */
package com.teltario.shop.activity;

import android.view.View;

@SuppressWarnings({ "unchecked", "unused" })
public class ShopDetailActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopDetailActivity> implements butterknife.ButterKnife.Injector<T> {

    // target receives the fields and listeners, source is the object searched for views (the
    // activity or a root view), and finder decides how that search is done.
    @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // id_shop_tv_shopname
        View view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_shopname, "field 'id_shop_tv_shopname'");
        // castView casts the found view to the declared widget type, so a layout that uses a
        // different widget class for this id fails here rather than later in the activity.
        target.id_shop_tv_shopname = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_shopname, "field 'id_shop_tv_shopname'");

        // id_shop_tv_shopaddress
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_shopaddress, "field 'id_shop_tv_shopaddress'");
        target.id_shop_tv_shopaddress = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_shopaddress, "field 'id_shop_tv_shopaddress'");

        // iv_shop_iv_shopdefaultpic
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_shopdefaultpic, "field 'iv_shop_iv_shopdefaultpic' and method 'editShopPics'");
        target.iv_shop_iv_shopdefaultpic = finder.<android.widget.ImageView>castView(view, com.teltario.shop.R.id.iv_shop_iv_shopdefaultpic, "field 'iv_shop_iv_shopdefaultpic'");
        // The listener goes on the looked-up view, not on the field, so it stays attached even
        // after reset nulls the field.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              // target is captured as a final parameter, so the listener keeps a reference to this
              // activity for as long as the view lives.
              target.editShopPics();
            }
          });

        // id_shop_tv_linkmanname
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_linkmanname, "field 'id_shop_tv_linkmanname'");
        target.id_shop_tv_linkmanname = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_linkmanname, "field 'id_shop_tv_linkmanname'");

        // id_shop_tv_linkmantel
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_linkmantel, "field 'id_shop_tv_linkmantel'");
        target.id_shop_tv_linkmantel = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_linkmantel, "field 'id_shop_tv_linkmantel'");

        // id_shop_tv_shoparea
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_shoparea, "field 'id_shop_tv_shoparea'");
        target.id_shop_tv_shoparea = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_shoparea, "field 'id_shop_tv_shoparea'");

        // iv_shop_iv_baseinfo_light
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_baseinfo_light, "field 'iv_shop_iv_baseinfo_light'");
        target.iv_shop_iv_baseinfo_light = finder.<android.widget.ImageView>castView(view, com.teltario.shop.R.id.iv_shop_iv_baseinfo_light, "field 'iv_shop_iv_baseinfo_light'");

        // de_tam_list
        view = finder.findRequiredView(source, com.teltario.shop.R.id.de_tam_list, "field 'de_tam_list'");
        target.de_tam_list = finder.<android.widget.ListView>castView(view, com.teltario.shop.R.id.de_tam_list, "field 'de_tam_list'");

        // id_shopdetail_scroll
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shopdetail_scroll, "field 'id_shopdetail_scroll'");
        target.id_shopdetail_scroll = finder.<android.widget.ScrollView>castView(view, com.teltario.shop.R.id.id_shopdetail_scroll, "field 'id_shopdetail_scroll'");

        // btn_delete_shop
        view = finder.findRequiredView(source, com.teltario.shop.R.id.btn_shop_del, "field 'btn_delete_shop' and method 'delShop'");
        target.btn_delete_shop = finder.<android.widget.Button>castView(view, com.teltario.shop.R.id.btn_shop_del, "field 'btn_delete_shop'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.delShop();
            }
          });

        // ll_sale_info
        view = finder.findRequiredView(source, com.teltario.shop.R.id.activity_shop_detail_ll_saleinfo, "field 'll_sale_info'");
        target.ll_sale_info = finder.<android.widget.LinearLayout>castView(view, com.teltario.shop.R.id.activity_shop_detail_ll_saleinfo, "field 'll_sale_info'");

        // tv_sellout
        view = finder.findRequiredView(source, com.teltario.shop.R.id.tv_sellout, "field 'tv_sellout' and method 'goToSellout'");
        target.tv_sellout = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.tv_sellout, "field 'tv_sellout'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.goToSellout();
            }
          });

        // iv_shop_iv_shopgps
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_shopgps, "field 'iv_shop_iv_shopgps'");
        // No listener is attached to this view here; the activity's initView registers itself as
        // the click listener for the GPS image instead.
        target.iv_shop_iv_shopgps = finder.<android.widget.ImageView>castView(view, com.teltario.shop.R.id.iv_shop_iv_shopgps, "field 'iv_shop_iv_shopgps'");

        // id_shop_tv_asussupport
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_asussupport, "field 'id_shop_tv_asussupport'");
        target.id_shop_tv_asussupport = finder.<android.widget.TextView>castView(view, com.teltario.shop.R.id.id_shop_tv_asussupport, "field 'id_shop_tv_asussupport'");

        // id_shop_address
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_address, "field 'id_shop_address'");
        target.id_shop_address = finder.<android.widget.RelativeLayout>castView(view, com.teltario.shop.R.id.id_shop_address, "field 'id_shop_address'");

        // Bindings from here on are method-only: the view is looked up and given a listener but is
        // not stored, which is why reset has nothing to clear for them.
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.goHome();
            }
          });
        // Ids id_shop_tv_a2 and id_shop_tv_a1 map to shopSignIn and shopVisits respectively; the
        // id names give no hint of the action.
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_a2, "method 'shopSignIn'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.shopSignIn();
            }
          });
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_baseinfo, "method 'editShopBaseInfo'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.editShopBaseInfo();
            }
          });
        view = finder.findRequiredView(source, com.teltario.shop.R.id.id_shop_tv_a1, "method 'shopVisits'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.shopVisits();
            }
          });
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_saleinfo, "method 'editShopSales'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.editShopSales();
            }
          });
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_back, "method 'back'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.back();
            }
          });
        view = finder.findRequiredView(source, com.teltario.shop.R.id.iv_shop_iv_linkmancall, "method 'call'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.call();
            }
          });
    }

    // Nulls each of the 15 stored fields, so after reset any activity code that touches these
    // views would hit a null reference until inject runs again.
    @Override public void reset(T target) {
        target.id_shop_tv_shopname = null;
        target.id_shop_tv_shopaddress = null;
        target.iv_shop_iv_shopdefaultpic = null;
        target.id_shop_tv_linkmanname = null;
        target.id_shop_tv_linkmantel = null;
        target.id_shop_tv_shoparea = null;
        target.iv_shop_iv_baseinfo_light = null;
        target.de_tam_list = null;
        target.id_shopdetail_scroll = null;
        target.btn_delete_shop = null;
        target.ll_sale_info = null;
        target.tv_sellout = null;
        target.iv_shop_iv_shopgps = null;
        target.id_shop_tv_asussupport = null;
        target.id_shop_address = null;
    }
}
