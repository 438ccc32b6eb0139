// Stands in for com.baidu.location.BDLocationListener (Baidu location SDK, not served by any registry).
package com.baidu.location;

/**
 * Receives the outcome of a location request; null means no fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
