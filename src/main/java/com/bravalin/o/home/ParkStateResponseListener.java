/*
 * Handles a successful Volley string response by parsing it into the fragment's shared
 * ParkStateElement and turning its parkFree value into the parking picture and pulse animation. It
 * writes straight into the fragment's package-visible view fields, so it must run only after those
 * views are bound.
 */
package com.bravalin.o.home;

import com.android.volley.Response;
import com.bravalin.o.R;
import com.bravalin.o.utils.ViewUtil;

/*package*/ class ParkStateResponseListener implements Response.Listener<String> {
    final PassCodeFragment fragment;

    ParkStateResponseListener(PassCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        fragment.mParkStateElement.parseResponseData(s);
        String state = fragment.mParkStateElement.getRet().getParkFree();
        ViewUtil.visiable(fragment.v_parking);
        // "1", "2" and "3" each pick their own picture and animation type, and "-1" hides the
        // parking view again. Any other value, including null, falls back to the "3" picture.
        if ("3".equals(state)) {
            fragment.iv_parking_state.setImageResource(R.drawable.pic_parkingstatus3);
            fragment.doAnimation(3);
        } else if ("1".equals(state)) {
            fragment.iv_parking_state.setImageResource(R.drawable.pic_parkingstatus1);
            fragment.doAnimation(1);
        } else if ("2".equals(state)) {
            fragment.iv_parking_state.setImageResource(R.drawable.pic_parkingstatus2);
            fragment.doAnimation(2);
        } else if ("-1".equals(state)) {
            ViewUtil.gone(fragment.v_parking);
        }else {
            fragment.iv_parking_state.setImageResource(R.drawable.pic_parkingstatus3);
            fragment.doAnimation(3);
        }
    }
}
