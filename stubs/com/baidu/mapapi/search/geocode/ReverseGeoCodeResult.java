// Stands in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu map SDK, not served by any
// registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The outcome of a point-to-address search: the point searched for.
 */
public class ReverseGeoCodeResult extends SearchResult {

    private LatLng mLocation;

    ReverseGeoCodeResult(ERRORNO error, LatLng location) {
        this.error = error;
        mLocation = location;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
