// Stands in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

/**
 * Makes marker pictures.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
