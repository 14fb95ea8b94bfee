/*
 * Binds ShopVisitEditActivity's widgets and click handlers. inject looks up each required view by
 * id in source through the Finder, casts it to the type of the matching field and stores it on the
 * target. It also attaches click listeners that call chooseOther, saveDraft, saveVisit, goHome and
 * back. Each lookup carries a description of the field or method, so a missing view can be
 * reported by name. reset sets the stored view fields back to null.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;
import com.teltario.shop.view.ArcProgress;

/**
 * Generic over T so the same injector also serves subclasses of ShopVisitEditActivity; the fields
 * it writes must not be private, because they are assigned directly.
 */
public class ShopVisitEditActivity$$ViewInjector<T extends ShopVisitEditActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
        target.shop_visit_et_visit = (EditText) finder.castView(view, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
        view = finder.findRequiredView(source, R.id.id_cb_visit, "field 'id_cb_visit'");
        target.id_cb_visit = (CheckBox) finder.castView(view, R.id.id_cb_visit, "field 'id_cb_visit'");
        // id_other is both a stored field and a click source, so a single lookup serves both, and
        // its description names the field and the method together.
        view = finder.findRequiredView(source, R.id.id_other, "field 'id_other' and method 'chooseOther'");
        target.id_other = (CheckBox) finder.castView(view, R.id.id_other, "field 'id_other'");
        // DebouncingOnClickListener drops further clicks until the current one has been
        // dispatched, so a quick double tap calls chooseOther only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.chooseOther();
            }
        });
        view = finder.findRequiredView(source, R.id.id_tv_task_position, "field 'id_tv_task_position'");
        target.id_tv_task_position = (TextView) finder.castView(view, R.id.id_tv_task_position, "field 'id_tv_task_position'");
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = (GridView) finder.castView(view, R.id.gridView, "field 'gridView'");
        view = finder.findRequiredView(source, R.id.id_tv_shop_title, "field 'titleTv'");
        target.titleTv = (TextView) finder.castView(view, R.id.id_tv_shop_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_text_now_sum, "field 'tv_text_now_sum'");
        target.tv_text_now_sum = (TextView) finder.castView(view, R.id.tv_text_now_sum, "field 'tv_text_now_sum'");
        view = finder.findRequiredView(source, R.id.tv_text_remain, "field 'tv_text_remain'");
        target.tv_text_remain = (TextView) finder.castView(view, R.id.tv_text_remain, "field 'tv_text_remain'");
        // overlay is declared as a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        target.overlay = view;
        view = finder.findRequiredView(source, R.id.myProgress, "field 'myProgress'");
        target.myProgress = (ArcProgress) finder.castView(view, R.id.myProgress, "field 'myProgress'");
        view = finder.findRequiredView(source, R.id.rl_cancelSendPic, "field 'rl_cancelSendPic'");
        target.rl_cancelSendPic = (RelativeLayout) finder.castView(view, R.id.rl_cancelSendPic, "field 'rl_cancelSendPic'");
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = (Button) finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        // The remaining four views are only click sources: no field is written for them, so reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.id_btn_draft_visit, "method 'saveDraft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.saveDraft();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_shop_visit_tv_save, "method 'saveVisit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.saveVisit();
            }
        });
        view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.goHome();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.back();
            }
        });
    }

    /**
     * Clears only the view fields; the click listeners set in inject stay attached to their views.
     */
    @Override public void reset(T target) {
        target.shop_visit_et_visit = null;
        target.id_cb_visit = null;
        target.id_other = null;
        target.id_tv_task_position = null;
        target.gridView = null;
        target.titleTv = null;
        target.tv_text_now_sum = null;
        target.tv_text_remain = null;
        target.overlay = null;
        target.myProgress = null;
        target.rl_cancelSendPic = null;
        target.btnCancel = null;
    }
}
