package com.teltario.shop.util;

import android.content.Intent;

/**
 * Opens the picture picker. The caller gets REQUEST_IMAGE in onActivityResult and reads the
 * chosen paths from the config's pathList.
 */
public class ImageSelector {
	public static final int REQUEST_IMAGE = 1002;

	/** The config of the running picker */
	static ImageConfig config;

	public static void open(ImageConfig imageConfig) {
		config = imageConfig;
		imageConfig.getActivity().startActivityForResult(
				new Intent(imageConfig.getActivity(), ImageSelectorActivity.class),
				REQUEST_IMAGE);
	}
}
