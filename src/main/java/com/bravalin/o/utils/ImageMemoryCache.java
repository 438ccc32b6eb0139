/*
 * Caches decoded bitmaps under string keys, evicting the least recently used entries once their
 * total byte size passes the limit.
 */
package com.bravalin.o.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存：按最近使用淘汰，容量为应用可用内存的 1/8。
 */
public class ImageMemoryCache {

    private LruCache<String, Bitmap> mCache;

    public ImageMemoryCache(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a class of 64 gives 1024*1024*64/8 = 8388608 bytes.
        // sizeOf also counts bytes, so the units match.
        mCache = new LruCache<String, Bitmap>(1024 * 1024 * memClass / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mCache.put(key, bitmap);
        }
    }
}
