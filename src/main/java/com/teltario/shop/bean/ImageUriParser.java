package com.teltario.shop.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Checks picked pictures and brings pictures of other providers into the media store.
 */
public class ImageUriParser {

    /**
     * True when the picture behind uri cannot be decoded. It is decoded sampled down to about
     * width x height.
     */
    public static boolean isPictureCorrupted(Context context, Uri uri, int width, int height) {
        return decode(context, uri, width, height) == null;
    }

    /**
     * Copies the picture behind uri (e.g. from a cloud gallery's provider) into the media store,
     * sampled down to about width x height, and returns its new content://media/external uri,
     * which can be cropped and queried for a file path. Null when it cannot be read or stored.
     */
    public static Uri getImageUrlWithAuthority(Context context, Uri uri, int width, int height) {
        Bitmap bitmap = decode(context, uri, width, height);
        if (bitmap == null) {
            return null;
        }
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * Reads the bounds first, then decodes with the largest power-of-two sample size that keeps
     * both sides at least width x height. Null when the stream cannot be opened or decoded.
     */
    private static Bitmap decode(Context context, Uri uri, int width, int height) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
