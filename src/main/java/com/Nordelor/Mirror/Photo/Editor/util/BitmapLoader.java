/*
 * Both entry points run the same two passes. A bounds-only decode fills outWidth and outHeight
 * without allocating pixels. fit then turns those into a power-of-two sample size and switches the
 * options to a real decode. The same options object is used for the second, real decode. A source
 * that yields no size on the first pass returns null without a second decode.
 */
package com.Nordelor.Mirror.Photo.Editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file, or a bundled image in assets/, subsampled to fit within the given bounds.
 * Both return null when the image can't be read.
 */
public class BitmapLoader {

    public static Bitmap decodeFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // fit changes options in place, so the second decode uses the sample size it chose.
        if (!fit(options, maxWidth, maxHeight)) return null;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeContent(Context context, String path, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each pass opens its own stream because the bounds pass has already consumed the
            // first one.
            decodeAsset(context, path, options);
            if (!fit(options, maxWidth, maxHeight)) return null;
            return decodeAsset(context, path, options);
        } catch (IOException e) {
            // A missing asset makes open throw, and that ends here as null.
            return null;
        }
    }

    private static Bitmap decodeAsset(Context context, String path, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so that a failed decode doesn't leave the asset stream open.
            in.close();
        }
    }

    // Turns bounds-only options into decoding ones, halving the size until it fits.
    private static boolean fit(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        // A bounds pass that read no image leaves a non-positive size here, which is reported as
        // failure.
        if (options.outWidth <= 0 || options.outHeight <= 0) return false;
        // Doubles until both reduced sides fit, giving the smallest power of two that does. For
        // 4000x3000 into 1024x1024, it tries 1 and 2, then stops at 4, which gives 1000x750.
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) sample *= 2;
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return true;
    }
}
