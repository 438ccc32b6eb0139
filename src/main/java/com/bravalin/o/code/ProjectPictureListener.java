/*
 * Volley success callback that treats the response string as an image address and loads it into
 * the project page's background with Glide.
 */
package com.bravalin.o.code;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.R;

class ProjectPictureListener implements Response.Listener<String> {
    final CodeProjectActivity activity;

    ProjectPictureListener(CodeProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Empty or null responses are skipped, so the current background is kept; if the image
        // load fails, the bundled bg_times_square drawable is shown.
        if (!TextUtils.isEmpty(response)) {

            Glide.with(activity)
                    .load(response)
                    .error(R.drawable.bg_times_square)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .into(activity.ivBackground);
        }
    }
}
