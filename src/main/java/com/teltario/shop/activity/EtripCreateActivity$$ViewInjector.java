/*
 * Binds each view field of the trip creation screen to its layout view by id, and clears them
 * again. inject looks up every id through the ButterKnife finder and casts the found view to the
 * field's type. reset sets the same fields back to null. The field set and ids here must match the
 * @InjectView declarations in EtripCreateActivity, so adding, renaming or retyping a view there
 * needs the same change in both methods.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltario.shop.R;

/**
 * Typed on T so the same injector serves EtripCreateActivity or any subclass of it. It keeps no
 * state of its own and writes straight into the target's package-private fields, which only works
 * because it sits in the same package.
 */
public class EtripCreateActivity$$ViewInjector<T extends EtripCreateActivity> implements ButterKnife.Injector<T> {
    /**
     * source is where the views are searched and target is what receives them. Lookups run top to
     * bottom, so the first id that cannot be found stops all later fields from being assigned.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description is used only in the error ButterKnife raises when the id is
        // absent or the view is of the wrong class; castView checks the type against the same id.
        target.mainLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_main, "field 'mainLayout'"), R.id.rl_main, "field 'mainLayout'");
        target.scrollLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_scroll, "field 'scrollLayout'"), R.id.ll_scroll, "field 'scrollLayout'");
        target.depLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_dep_time, "field 'depLayout'"), R.id.rl_dep_time, "field 'depLayout'");
        target.depDateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dep_date, "field 'depDateText'"), R.id.tv_dep_date, "field 'depDateText'");
        target.depHourText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dep_hour, "field 'depHourText'"), R.id.tv_dep_hour, "field 'depHourText'");
        target.retLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_ret_time, "field 'retLayout'"), R.id.rl_ret_time, "field 'retLayout'");
        target.retDateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ret_date, "field 'retDateText'"), R.id.tv_ret_date, "field 'retDateText'");
        target.retHourText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ret_hour, "field 'retHourText'"), R.id.tv_ret_hour, "field 'retHourText'");
        target.zoneEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_zone, "field 'zoneEdit'"), R.id.edit_zone, "field 'zoneEdit'");
        target.destinationEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_destination_city, "field 'destinationEdit'"), R.id.edit_destination_city, "field 'destinationEdit'");
        target.reasonRouteEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_reason_and_route, "field 'reasonRouteEdit'"), R.id.edit_reason_and_route, "field 'reasonRouteEdit'");
        target.tripPlanEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_trip_plan_file, "field 'tripPlanEdit'"), R.id.edit_trip_plan_file, "field 'tripPlanEdit'");
        target.companyCarCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_company_car, "field 'companyCarCheck'"), R.id.ck_company_car, "field 'companyCarCheck'");
        target.privateCarCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_private_car, "field 'privateCarCheck'"), R.id.ck_private_car, "field 'privateCarCheck'");
        target.taxiCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_taxi, "field 'taxiCheck'"), R.id.ck_taxi, "field 'taxiCheck'");
        target.trainCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_train, "field 'trainCheck'"), R.id.ck_train, "field 'trainCheck'");
        target.aeroplaneCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_aeroplane, "field 'aeroplaneCheck'"), R.id.ck_aeroplane, "field 'aeroplaneCheck'");
        target.rentCarCheck = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_rent_car, "field 'rentCarCheck'"), R.id.ck_rent_car, "field 'rentCarCheck'");
        target.rentPersonEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_rent_car_person, "field 'rentPersonEdit'"), R.id.edit_rent_car_person, "field 'rentPersonEdit'");
        target.rentKmEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_rent_car_km, "field 'rentKmEdit'"), R.id.edit_rent_car_km, "field 'rentKmEdit'");
        target.submitBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn'"), R.id.btn_submit, "field 'submitBtn'");
        target.overlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.overlay, "field 'overlay'"), R.id.overlay, "field 'overlay'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
        // backImage is declared second in the activity but bound last here. Order only decides
        // which missing view gets reported first, not the result.
        target.backImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'backImage'"), R.id.iv_back, "field 'backImage'");
    }

    /**
     * Drops every reference that inject set, so the target no longer holds the views. It must list
     * the same fields as inject, and any view field read after reset is null.
     */
    @Override public void reset(T target) {
        target.mainLayout = null;
        target.scrollLayout = null;
        target.depLayout = null;
        target.depDateText = null;
        target.depHourText = null;
        target.retLayout = null;
        target.retDateText = null;
        target.retHourText = null;
        target.zoneEdit = null;
        target.destinationEdit = null;
        target.reasonRouteEdit = null;
        target.tripPlanEdit = null;
        target.companyCarCheck = null;
        target.privateCarCheck = null;
        target.taxiCheck = null;
        target.trainCheck = null;
        target.aeroplaneCheck = null;
        target.rentCarCheck = null;
        target.rentPersonEdit = null;
        target.rentKmEdit = null;
        target.submitBtn = null;
        target.overlay = null;
        target.progressBar = null;
        target.backImage = null;
    }
}
