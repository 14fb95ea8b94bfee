/*
 * Settings for one picker run, fixed at build time through Builder: status bar and title colors,
 * the loader, whether several pictures may be ticked, and the list shared with the caller. Builder
 * starts from opaque black bars, white title texts, single choice and a limit of 9. build copies
 * every field once. The list is passed by reference, so the picker can write its result into that
 * same object.
 */
package com.teltario.shop.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Settings of one ImageSelector run. The chosen paths are written into pathList.
 */
public class ImageConfig {
	private final Activity activity;
	private final GlideLoader loader;
	private final int steepToolBarColor;
	private final int titleBgColor;
	private final int titleSubmitTextColor;
	private final int titleTextColor;
	private final boolean mutiSelect;
	private final int maxSize;
	/**
	 * The same list object the caller gave Builder.pathList; the picker clears and refills it on
	 * Done, which is how the result reaches the caller.
	 */
	private final ArrayList<String> pathList;

	private ImageConfig(Builder builder) {
		activity = builder.activity;
		loader = builder.loader;
		steepToolBarColor = builder.steepToolBarColor;
		titleBgColor = builder.titleBgColor;
		titleSubmitTextColor = builder.titleSubmitTextColor;
		titleTextColor = builder.titleTextColor;
		mutiSelect = builder.mutiSelect;
		maxSize = builder.maxSize;
		pathList = builder.pathList;
	}

	public Activity getActivity() {
		return activity;
	}

	public GlideLoader getLoader() {
		return loader;
	}

	public int getSteepToolBarColor() {
		return steepToolBarColor;
	}

	public int getTitleBgColor() {
		return titleBgColor;
	}

	public int getTitleSubmitTextColor() {
		return titleSubmitTextColor;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	/**
	 * How many pictures may be ticked: mutiSelectMaxSize in multi-select mode, otherwise one.
	 */
	public int getMaxSize() {
		// Example: mutiSelectMaxSize(5) without mutiSelect() still gives 1, since the size is used
		// only once multi-select is on.
		return mutiSelect ? maxSize : 1;
	}

	public ArrayList<String> getPathList() {
		return pathList;
	}

	public static class Builder {
		private final Activity activity;
		private final GlideLoader loader;
		private int steepToolBarColor = 0xFF000000;
		private int titleBgColor = 0xFF000000;
		private int titleSubmitTextColor = 0xFFFFFFFF;
		private int titleTextColor = 0xFFFFFFFF;
		private boolean mutiSelect;
		private int maxSize = 9;
		/**
		 * Defaults to a fresh empty list, so a config built without pathList still has somewhere
		 * to write the result.
		 */
		private ArrayList<String> pathList = new ArrayList<String>();

		public Builder(Activity activity, GlideLoader loader) {
			this.activity = activity;
			this.loader = loader;
		}

		/** Status bar colour */
		public Builder steepToolBarColor(int color) {
			steepToolBarColor = color;
			return this;
		}

		public Builder titleBgColor(int color) {
			titleBgColor = color;
			return this;
		}

		public Builder titleSubmitTextColor(int color) {
			titleSubmitTextColor = color;
			return this;
		}

		public Builder titleTextColor(int color) {
			titleTextColor = color;
			return this;
		}

		public Builder mutiSelect() {
			mutiSelect = true;
			return this;
		}

		public Builder mutiSelectMaxSize(int size) {
			maxSize = size;
			return this;
		}

		/**
		 * The list the chosen paths are written into; paths already in it start ticked.
		 */
		public Builder pathList(ArrayList<String> list) {
			pathList = list;
			return this;
		}

		public ImageConfig build() {
			return new ImageConfig(this);
		}
	}
}
