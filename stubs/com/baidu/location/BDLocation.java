// Stands in for com.baidu.location.BDLocation (Baidu location SDK, not served by any registry).
package com.baidu.location;

/**
 * A position fix. The stand-in client never has one (it reports null), so none is ever made and
 * these getters only say "unknown".
 */
public class BDLocation {

    /** Kinds of fix; any other kind is a failed one. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    public int getLocType() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
