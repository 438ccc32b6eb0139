// Stands in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart, not served by any
// registry): a plain view that keeps its data and draws simple bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Draws its {@link BarData} as bars from 0 to the largest value; at each x index the sets' bars
 * stand side by side.
 */
public class BarChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows a no-data
        // message; it also never draws the legend, description or y-axis labels that
        // MPAndroidChart draws by default.
        if (mData == null) {
            return;
        }
        float textSize = 10 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(textSize);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - 2 * textSize;
        List<String> xVals = mData.getXVals();
        int count = Math.max(xVals.size(), 1);
        float slot = (right - left) / count;
        List<BarDataSet> sets = mData.getDataSets();
        float barWidth = slot * 0.8f / Math.max(sets.size(), 1);
        float max = mData.getYMax() > 0 ? mData.getYMax() : 1f;

        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + (i + 0.5f) * slot, bottom + 1.5f * textSize, mPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            mPaint.setColor(set.getColor());
            for (BarEntry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * slot + slot * 0.1f + s * barWidth;
                float y = bottom - (bottom - top) * entry.getVal() / max;
                canvas.drawRect(x, y, x + barWidth, bottom, mPaint);
            }
        }
    }
}
