// Stands in for com.baidu.location.LocationClientOption (Baidu location SDK, not served by any registry).
package com.baidu.location;

/**
 * The settings of a location request. The stand-in client gets no fix whatever they are, so they
 * are not kept.
 */
public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
