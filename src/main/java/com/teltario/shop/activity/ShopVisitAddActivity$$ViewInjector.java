/*
 * Binds the view fields of ShopVisitAddActivity and its click handlers once the layout exists.
 * inject looks up each view by id in source through the Finder, casts it to the field's declared
 * type and stores it on the target. It also hooks five views to the activity's chooseOther,
 * saveDraft, saveVisit, goHome and back methods. reset nulls the twelve bound fields again but
 * leaves the click listeners on the views.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class ShopVisitAddActivity$$ViewInjector<T extends ShopVisitAddActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails for an id that is not in source, and the quoted text names the field
     * or method in its error. castView likewise names the field when the view's type does not
     * match the field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
        target.shop_visit_et_visit = finder.castView(view, R.id.shop_visit_et_visit, "field 'shop_visit_et_visit'");
        view = finder.findRequiredView(source, R.id.id_cb_visit, "field 'id_cb_visit'");
        target.id_cb_visit = finder.castView(view, R.id.id_cb_visit, "field 'id_cb_visit'");
        // id_other is both stored and clicked. A CheckBox has already toggled its checked state
        // when the click reaches chooseOther, so chooseOther sees the new state.
        view = finder.findRequiredView(source, R.id.id_other, "field 'id_other' and method 'chooseOther'");
        target.id_other = finder.castView(view, R.id.id_other, "field 'id_other'");
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double
        // tap does not start the chooser or a send twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.chooseOther();
                    }
                });
        view = finder.findRequiredView(source, R.id.id_tv_task_position, "field 'id_tv_task_position'");
        target.id_tv_task_position = finder.castView(view, R.id.id_tv_task_position, "field 'id_tv_task_position'");
        view = finder.findRequiredView(source, R.id.tv_text_now_sum, "field 'tv_text_now_sum'");
        target.tv_text_now_sum = finder.castView(view, R.id.tv_text_now_sum, "field 'tv_text_now_sum'");
        view = finder.findRequiredView(source, R.id.tv_text_remain, "field 'tv_text_remain'");
        target.tv_text_remain = finder.castView(view, R.id.tv_text_remain, "field 'tv_text_remain'");
        view = finder.findRequiredView(source, R.id.overlay, "field 'overlay'");
        // overlay is declared as a plain View, so it is stored without a cast.
        target.overlay = view;
        view = finder.findRequiredView(source, R.id.myProgress, "field 'myProgress'");
        target.myProgress = finder.castView(view, R.id.myProgress, "field 'myProgress'");
        view = finder.findRequiredView(source, R.id.rl_cancelSendPic, "field 'rl_cancelSendPic'");
        target.rl_cancelSendPic = finder.castView(view, R.id.rl_cancelSendPic, "field 'rl_cancelSendPic'");
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        // The id and the field name differ here; the message uses the field name titleTv, which is
        // what the activity declares.
        view = finder.findRequiredView(source, R.id.id_tv_shop_title, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.id_tv_shop_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.id_shopedit_scroll, "field 'id_shopedit_scroll'");
        target.id_shopedit_scroll = finder.castView(view, R.id.id_shopedit_scroll, "field 'id_shopedit_scroll'");
        // These four views are only clicked, never stored, so each message names just the method.
        view = finder.findRequiredView(source, R.id.id_btn_draft_visit, "method 'saveDraft'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.saveDraft();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_shop_visit_tv_save, "method 'saveVisit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.saveVisit();
                    }
                });
        view = finder.findRequiredView(source, R.id.id_iv_main_shop_gohome, "method 'goHome'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.goHome();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View v
                    ) {
                        target.back();
                    }
                });
    }

    /**
     * Only the twelve fields set in inject are cleared. The anonymous click listeners still
     * capture target until the views themselves are released.
     */
    @Override public void reset(T target) {
        target.shop_visit_et_visit = null;
        target.id_cb_visit = null;
        target.id_other = null;
        target.id_tv_task_position = null;
        target.tv_text_now_sum = null;
        target.tv_text_remain = null;
        target.overlay = null;
        target.myProgress = null;
        target.rl_cancelSendPic = null;
        target.btnCancel = null;
        target.titleTv = null;
        target.id_shopedit_scroll = null;
    }
}
