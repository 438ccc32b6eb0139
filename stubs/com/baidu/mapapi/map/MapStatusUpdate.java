// Stands in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.map;

/**
 * A change of the map's view. The stand-in map has no view to change.
 */
public class MapStatusUpdate {
}
