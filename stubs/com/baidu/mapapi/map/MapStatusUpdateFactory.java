// Stands in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes map view changes.
 */
public class MapStatusUpdateFactory {

    /** Centres the map on the point. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate();
    }
}
