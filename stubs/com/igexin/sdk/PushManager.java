// Stands in for com.igexin.sdk.PushManager (Getui push SDK, not served by any registry): a plain
// stand-in; no push service is reached.
package com.igexin.sdk;

import android.content.Context;

/**
 * The push service. The stand-in reaches none: switching push on or off does nothing and the
 * device has no client id.
 */
public class PushManager {

    private static PushManager sInstance;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    /** The id the push service gave this device; empty, as there is none. */
    public String getClientid(Context context) {
        return "";
    }
}
