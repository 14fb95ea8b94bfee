/*
 * Binds the views and click handlers of ShopPicsEditActivity at runtime in place of findViewById
 * calls. inject() looks up six required views by resource id, casts each to its widget type and
 * stores it in the activity's package-visible fields. It then attaches click listeners that
 * forward the photo button, back button and home button to the activity's onClick, back and goHome
 * methods. reset() clears only the view fields; the click listeners stay attached to their views.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

// Injector for ShopPicsEditActivity.
public class ShopPicsEditActivity$$ViewInjector<T extends ShopPicsEditActivity> implements ButterKnife.Injector<T> {

    /**
     * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
     * rather than later with a null field. The quoted "field '...'" or "method '...'" text only
     * labels the binding in that error.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        // castView checks the found view against the declared field type, so a layout that uses a
        // different widget for this id fails at bind time instead of at first use.
        target.iv_shop_iv_mainpic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shop_iv_mainpic, "field 'iv_shop_iv_mainpic'"),
                R.id.iv_shop_iv_mainpic, "field 'iv_shop_iv_mainpic'");
        target.iv_shop_iv_pic_one = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shop_iv_pic_one, "field 'iv_shop_iv_pic_one'"),
                R.id.iv_shop_iv_pic_one, "field 'iv_shop_iv_pic_one'");
        target.iv_shop_iv_pic_two = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_shop_iv_pic_two, "field 'iv_shop_iv_pic_two'"),
                R.id.iv_shop_iv_pic_two, "field 'iv_shop_iv_pic_two'");
        target.id_ll_shop_pics = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_ll_shop_pics, "field 'id_ll_shop_pics'"),
                R.id.id_ll_shop_pics, "field 'id_ll_shop_pics'");
        target.id_rl_one_pic = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_rl_one_pic, "field 'id_rl_one_pic'"),
                R.id.id_rl_one_pic, "field 'id_rl_one_pic'");
        target.id_rl_two_pic = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_rl_two_pic, "field 'id_rl_two_pic'"),
                R.id.id_rl_two_pic, "field 'id_rl_two_pic'");
        ((View) finder.findRequiredView(source, R.id.iv_shop_iv_photo, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener runs doClick only once for a burst of taps, so a
                    // double tap does not open two popups or finish the activity twice.
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'back'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.back();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.goHome();
                    }
                });
    }

    /**
     * Called when the binding is released; clearing the fields lets the activity drop its view
     * references, while listeners set in inject are left in place.
     */
    @Override
    public void reset(T target) {
        target.iv_shop_iv_mainpic = null;
        target.iv_shop_iv_pic_one = null;
        target.iv_shop_iv_pic_two = null;
        target.id_ll_shop_pics = null;
        target.id_rl_one_pic = null;
        target.id_rl_two_pic = null;
    }
}
