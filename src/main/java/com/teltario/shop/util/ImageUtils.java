package com.teltario.shop.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap and image path helpers.
 */
public class ImageUtils {
	/** Longest side after sizeCompress */
	private final static int MAX_SIDE = 1280;
	/** Target size of compressImage output */
	private final static int MAX_BYTES = 300 * 1024;

	/**
	 * Decodes the file sampled down to about width x height; null when it cannot be decoded.
	 */
	public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Scales the bitmap of the given size so its longest side is at most MAX_SIDE. A bitmap
	 * already small enough comes back itself.
	 */
	public static Bitmap sizeCompress(Bitmap bitmap, int width, int height) {
		float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
		int newWidth = Math.max(1, Math.round(width * scale));
		int newHeight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * JPEG-encodes the bitmap, lowering the quality until it fits MAX_BYTES (quality 10 at
	 * the least).
	 */
	public static ByteArrayOutputStream compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > MAX_BYTES && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * The file path of a file:// uri; null for any other uri (e.g. content://).
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme()))
			return uri.getPath();
		return null;
	}

	/**
	 * The file path of a media store uri, read from its DATA column; null when not found.
	 */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
