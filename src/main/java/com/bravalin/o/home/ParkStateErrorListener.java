/*
 * Receives Volley error callbacks and ignores each one, so a failed request leaves the fragment it
 * holds exactly as it was.
 */
package com.bravalin.o.home;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*package*/ class ParkStateErrorListener implements Response.ErrorListener {
    final PassCodeFragment fragment;

    ParkStateErrorListener(PassCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // 不处理
    }
}
