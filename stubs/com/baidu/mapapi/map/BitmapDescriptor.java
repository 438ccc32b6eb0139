// Stands in for com.baidu.mapapi.map.BitmapDescriptor (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

/**
 * A marker picture. The stand-in map draws none.
 */
public class BitmapDescriptor {
}
