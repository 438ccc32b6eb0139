// Stands in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served by any registry): a plain
// stand-in, as there is no map renderer.
package com.baidu.mapapi.map;

/**
 * The map of a {@link MapView}. Nothing is rendered, so markers and view changes are dropped.
 */
public class BaiduMap {

    /** Removes every marker. */
    public void clear() {
    }

    public void addOverlay(MarkerOptions options) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }
}
