// Stands in for com.github.mikephil.charting.data.Entry (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

/**
 * One value of a chart at an x index.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
