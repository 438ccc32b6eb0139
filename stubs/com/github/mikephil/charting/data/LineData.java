// Stands in for com.github.mikephil.charting.data.LineData (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

/**
 * The data of a line chart.
 */
public class LineData extends ChartData<LineDataSet> {

    private Typeface mValueTypeface;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** The typeface of the value and label texts. */
    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }
}
