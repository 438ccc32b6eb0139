/*
 * Volley error callback bound to a project page; it takes no action, so a failed picture request
 * leaves the current background unchanged.
 */
package com.bravalin.o.code;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProjectPictureErrorListener implements Response.ErrorListener {
    final CodeProjectActivity activity;
    ProjectPictureErrorListener(CodeProjectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
