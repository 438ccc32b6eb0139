// Stands in for com.github.mikephil.charting.data.BarData (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The data of a bar chart; the sets' bars stand side by side at each x index.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
