/*
 * Binds the panel's views by id. It looks up each required view from the source, stores the
 * history row in the target's field, and gives each view a click listener that calls the matching
 * target method. reset clears the one stored field, so the target no longer holds that view.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltario.shop.R;

public class BossPanelActivity$$ViewInjector<T extends BossPanelActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field and method that need this id, and it goes into
        // the error raised if the layout lacks the view.
        view = finder.findRequiredView(source, R.id.visit_history, "field \'visit_history\' and method \'gotoHistory\'");
        target.visit_history = finder.castView(view, R.id.visit_history, "field \'visit_history\'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoHistory();
            }
        });
        // The back, message and task views only get listeners and are not stored on the target, so
        // reset has nothing more to clear.
        view = finder.findRequiredView(source, R.id.iv_back, "method \'back\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.send_message, "method \'gotoMessage\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoMessage();
            }
        });
        view = finder.findRequiredView(source, R.id.tab_me_re_task, "method \'gotoTask\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.gotoTask();
            }
        });
    }

    @Override public void reset(T target) {
        target.visit_history = null;
    }
}
