/*
 * Starts an asynchronous Glide load of the path into the view, center-cropped to fill it, keeping
 * no state between calls.
 */
package com.teltario.shop.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the picker's thumbnails with Glide.
 */
public class GlideLoader {

	public void displayImage(Context context, String path, ImageView imageView) {
		Glide.with(context).load(path).centerCrop().into(imageView);
	}
}
