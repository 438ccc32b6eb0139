// Stands in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu map SDK, not served by
// any registry).
package com.baidu.mapapi.search.geocode;

/**
 * Receives the outcomes of a {@link GeoCoder}'s searches.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
