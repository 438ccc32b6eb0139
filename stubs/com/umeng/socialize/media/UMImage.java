// Stands in for com.umeng.socialize.media.UMImage (Umeng social share SDK, not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * The picture of a share: an image URL or a drawable resource. Nothing is shared, so nothing is kept.
 */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int imageResId) {
    }
}
