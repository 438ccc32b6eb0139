// Stands in for com.github.mikephil.charting.data.ChartData (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels of a chart and the series drawn over them.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<T> mDataSets;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    /** The largest value of all series, and 0 when none is larger. */
    public float getYMax() {
        float max = 0f;
        for (T set : mDataSets) {
            for (Entry entry : set.getYVals()) {
                max = Math.max(max, entry.getVal());
            }
        }
        return max;
    }
}
