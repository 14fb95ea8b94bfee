/*
 * Binds the eight views of MyFeedBackActivity's layout to its fields and clears them again. inject
 * looks up each id in the given source and casts the view to the field's type, and reset sets
 * every one of those fields back to null.
 */
package com.teltario.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teltario.shop.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class MyFeedBackActivity$$ViewInjector<T extends MyFeedBackActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * instead of leaving a null field. The quoted description names the field in that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_undo_list, "field 'feed_undo_list'");
    target.feed_undo_list = finder.castView(view, R.id.feed_undo_list, "field 'feed_undo_list'");
    view = finder.findRequiredView(source, R.id.feed_hasdo_list, "field 'feed_hasdo_list'");
    target.feed_hasdo_list = finder.castView(view, R.id.feed_hasdo_list, "field 'feed_hasdo_list'");
    view = finder.findRequiredView(source, R.id.feed_undo_title, "field 'feed_undo_title'");
    target.feed_undo_title = finder.castView(view, R.id.feed_undo_title, "field 'feed_undo_title'");
    view = finder.findRequiredView(source, R.id.feed_hasdo_title, "field 'feed_hasdo_title'");
    target.feed_hasdo_title = finder.castView(view, R.id.feed_hasdo_title, "field 'feed_hasdo_title'");
    view = finder.findRequiredView(source, R.id.feed_undo_line, "field 'feed_undo_line'");
    target.feed_undo_line = finder.castView(view, R.id.feed_undo_line, "field 'feed_undo_line'");
    view = finder.findRequiredView(source, R.id.feed_hasdo_line, "field 'feed_hasdo_line'");
    target.feed_hasdo_line = finder.castView(view, R.id.feed_hasdo_line, "field 'feed_hasdo_line'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.id_iv_add, "field 'id_iv_add'");
    target.id_iv_add = finder.castView(view, R.id.id_iv_add, "field 'id_iv_add'");
  }

  /**
   * Nulls the same eight fields that inject fills, so the activity stops holding those views. A
   * field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.feed_undo_list = null;
    target.feed_hasdo_list = null;
    target.feed_undo_title = null;
    target.feed_hasdo_title = null;
    target.feed_undo_line = null;
    target.feed_hasdo_line = null;
    target.iv_back = null;
    target.id_iv_add = null;
  }
}
