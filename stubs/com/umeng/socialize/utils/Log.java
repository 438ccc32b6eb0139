// Stands in for com.umeng.socialize.utils.Log (Umeng social share SDK, not served by any registry).
package com.umeng.socialize.utils;

/**
 * The share SDK's log; it writes to the Android log while {@link #LOG} is true.
 */
public class Log {

    public static boolean LOG = false;

    public static void i(String tag, String msg) {
        if (LOG) {
            android.util.Log.i(tag, msg);
        }
    }
}
