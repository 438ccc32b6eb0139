/*
 * Converts between Bitmap and Drawable in both directions.
 */
package com.bravalin.o.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap 与 Drawable 互相转换
 */
public class ConvertUtil {

    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * 把 drawable 按 width x height 画到一张新的 Bitmap 上
     */
    public static Bitmap drawable2Bitmap(Drawable drawable, int width, int height) {
        // The drawable keeps the new bounds after this call. Width and height must be positive, or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
