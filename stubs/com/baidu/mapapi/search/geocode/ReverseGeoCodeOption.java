// Stands in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu map SDK, not served by any
// registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * A point-to-address search: the point.
 */
public class ReverseGeoCodeOption {

    private LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
