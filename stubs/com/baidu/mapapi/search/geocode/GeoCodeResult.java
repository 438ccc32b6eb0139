// Stands in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu map SDK, not served by any registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The outcome of an address-to-point search; the stand-in geocoder makes none.
 */
public class GeoCodeResult extends SearchResult {
}
