package com.bradano.sunflowersphotocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Screen sizes and the bitmap steps of the wallpaper screen.
 */
public class BitmapHelper {

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Decodes the file at the largest power-of-two sample size that keeps it at least width by
     * height, so a large photo is not decoded whole.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        // Example: a 4000x3000 file asked for at 1000x750 gives inSampleSize 4, decoding 1000x750;
        // 8 would leave 500x375, too small.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap createNewBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the image in the middle of the base and returns the base.
     */
    public static Bitmap overlayIntoCentre(Bitmap base, Bitmap image) {
        // The base must be mutable; Canvas throws on an immutable bitmap.
        Canvas canvas = new Canvas(base);
        // A larger image gets negative offsets and is clipped on all sides; e.g. a 100 base and a
        // 60 image give offset 20.
        canvas.drawBitmap(image, (base.getWidth() - image.getWidth()) / 2f,
                (base.getHeight() - image.getHeight()) / 2f, null);
        return base;
    }
}
