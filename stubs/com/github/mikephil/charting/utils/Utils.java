// Stands in for com.github.mikephil.charting.utils.Utils (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.utils;

import android.content.Context;

/**
 * Chart set-up. The stand-in charts need none, so {@link #init} does nothing.
 */
public abstract class Utils {

    public static void init(Context context) {
    }
}
