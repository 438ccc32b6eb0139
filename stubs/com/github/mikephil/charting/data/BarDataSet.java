// Stands in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A series drawn as bars.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
