/*
 * Binds ShopBaseAddActivity's views and click handlers against a view source through ButterKnife's
 * Finder. inject runs first. It looks up ten views by resource id and stores them in the
 * activity's fields. It then attaches a click listener to the save view, the back view and nine
 * row views, and each listener forwards to one no-argument method on the activity. reset clears
 * only the stored view fields, so the activity must not read them after reset.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

/**
 * T is bounded to the activity type, so the injector can assign its fields and call its handler
 * methods directly. Those members therefore cannot be private.
 */
public class ShopBaseAddActivity$$ViewInjector<T extends com.teltario.shop.activity.ShopBaseAddActivity> implements ButterKnife.Injector<T> {

    /**
     * Every lookup goes through findRequiredView, which fails with the given description when
     * source has no view with that id. A layout missing any of these ids stops injection at that
     * point. target is final because each anonymous listener below captures it.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts the found view to the type of the field it is assigned to. It gets the
        // same id and description, so a failed cast names the field. The eight assignments that
        // follow repeat this pattern for the other TextView fields.
        target.id_shop_tv_shopname_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_shopname_edit, "field 'id_shop_tv_shopname_edit'"), R.id.id_shop_tv_shopname_edit, "field 'id_shop_tv_shopname_edit'");
        target.id_shop_tv_shopaddress_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_shopaddress_edit, "field 'id_shop_tv_shopaddress_edit'"), R.id.id_shop_tv_shopaddress_edit, "field 'id_shop_tv_shopaddress_edit'");
        target.id_shop_tv_shoparea_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_shoparea_edit, "field 'id_shop_tv_shoparea_edit'"), R.id.id_shop_tv_shoparea_edit, "field 'id_shop_tv_shoparea_edit'");
        target.id_shop_tv_linkmanname_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_linkmanname_edit, "field 'id_shop_tv_linkmanname_edit'"), R.id.id_shop_tv_linkmanname_edit, "field 'id_shop_tv_linkmanname_edit'");
        target.id_shop_tv_linkmantel_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_linkmantel_edit, "field 'id_shop_tv_linkmantel_edit'"), R.id.id_shop_tv_linkmantel_edit, "field 'id_shop_tv_linkmantel_edit'");
        target.id_shop_tv_linkmanmail_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_linkmanmail_edit, "field 'id_shop_tv_linkmanmail_edit'"), R.id.id_shop_tv_linkmanmail_edit, "field 'id_shop_tv_linkmanmail_edit'");
        target.id_shop_tv_fax_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_fax_edit, "field 'id_shop_tv_fax_edit'"), R.id.id_shop_tv_fax_edit, "field 'id_shop_tv_fax_edit'");
        target.id_shop_tv_shopattr_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'"), R.id.id_shop_tv_shopattr_edit, "field 'id_shop_tv_shopattr_edit'");
        target.id_shop_tv_asussupport_edit = finder.castView((View) finder.findRequiredView(source, R.id.id_shop_tv_asussupport_edit, "field 'id_shop_tv_asussupport_edit'"), R.id.id_shop_tv_asussupport_edit, "field 'id_shop_tv_asussupport_edit'");
        // The save view is both a stored field and a click target. Its description names both
        // uses, and the one View is reused for the cast and for the listener.
        View view = (View) finder.findRequiredView(source, R.id.ll_baseshop_tv_save, "field 'll_baseshop_tv_save' and method 'updateShop'");
        target.ll_baseshop_tv_save = (android.widget.TextView) finder.castView(view, R.id.ll_baseshop_tv_save, "field 'll_baseshop_tv_save'");
        // A DebouncingOnClickListener forwards to doClick but drops rapid repeat clicks. This
        // helps stop one double tap from running updateShop twice. The activity also disables this
        // view while a request is pending.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.updateShop(); }
            });
        // From here on, the views are only click targets. The local variable is reassigned for
        // each one and no field is stored, so reset has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.back(); }
            });
        // Each row view opens either an input dialog or a picker activity on the target. The
        // listeners are independent, so the order they are registered in has no effect.
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_shopname, "method 'editShopName'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopName(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_shopaddress, "method 'editShopAddress'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopAddress(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_linkmanname, "method 'editShopLinkmanName'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopLinkmanName(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_linkmantel, "method 'editShopLinkmanTel'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopLinkmanTel(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_linkmanmail, "method 'editShopLinkmanMail'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopLinkmanMail(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_fax, "method 'editShopFax'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.editShopFax(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_shopattr, "method 'chooseShopAttr'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.chooseShopAttr(); }
            });
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_asussupport, "method 'chooseShopSupport'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.chooseShopSupport(); }
            });
        // The area row is registered last. chooseShopSupport still needs an area result first, and
        // the activity enforces that rule, not this binding.
        view = (View) finder.findRequiredView(source, R.id.id_rl_shop_add_shoparea, "method 'chooseShopArea'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override public void doClick(
                  android.view.View p0
                ) { target.chooseShopArea(); }
            });
    }

    /**
     * Sets the ten view fields to null so the activity no longer holds those views. The click
     * listeners attached in inject stay on the views themselves.
     */
    public void reset(T target) {
        target.id_shop_tv_shopname_edit = null;
        target.id_shop_tv_shopaddress_edit = null;
        target.id_shop_tv_shoparea_edit = null;
        target.id_shop_tv_linkmanname_edit = null;
        target.id_shop_tv_linkmantel_edit = null;
        target.id_shop_tv_linkmanmail_edit = null;
        target.id_shop_tv_fax_edit = null;
        target.id_shop_tv_shopattr_edit = null;
        target.id_shop_tv_asussupport_edit = null;
        target.ll_baseshop_tv_save = null;
    }
}
