// Stands in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu map SDK, not served by any registry): a
// plain stand-in with no geocoding service, so every search finds nothing.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * A geocoder without a service: a point-to-address search reports "not found" to the listener on
 * the main thread.
 */
public class GeoCoder {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Starts the search; its outcome arrives later. Returns whether it was started. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                            SearchResult.ERRORNO.RESULT_NOT_FOUND, option.getLocation()));
                }
            }
        });
        return true;
    }

    /** Stops the geocoder: a search still under way reports to no listener. */
    public void destroy() {
        mListener = null;
    }
}
