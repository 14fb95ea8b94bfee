/*
 * Binds CheckViewActivity's zoomable image view to R.id.iv_photo1, which must be in the layout,
 * and reset clears that field.
 */
package com.teltario.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teltario.shop.R;

import uk.co.senab.photoview.PhotoView;

public class CheckViewActivity$$ViewInjector<T extends com.teltario.shop.activity.CheckViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.photoView = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.iv_photo1, "field 'photoView'"), R.id.iv_photo1, "field 'photoView'");
  }

  @Override public void reset(T target) {
    target.photoView = null;
  }
}
