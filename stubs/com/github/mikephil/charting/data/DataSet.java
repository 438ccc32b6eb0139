// Stands in for com.github.mikephil.charting.data.DataSet (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series of entries drawn in one colour (the label the callers pass is not drawn).
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mYVals;
    private int mColor = 0xFF8CEAFF;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
