// Stands in for com.baidu.mobstat.StatService (Baidu Mobile Stats, not served by any registry): a plain
// stand-in; page statistics are not collected.
package com.baidu.mobstat;

import android.support.v4.app.Fragment;

/**
 * Page statistics. The stand-in collects nothing.
 */
public class StatService {

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }
}
