// Stands in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart, not served by any registry).
package com.github.mikephil.charting.data;

/**
 * One bar: its value at an x index.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
