// Stands in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart, not served by any
// registry): a plain view that keeps its data and draws simple lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each set of its {@link LineData} as a line over the x labels, from 0 to the largest value.
 */
public class LineChart extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which shows a no-data
        // message; no legend or description is drawn either.
        if (mData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 10 * density;
        mPaint.setTypeface(mData.getValueTypeface());
        mPaint.setTextSize(textSize);
        float left = getPaddingLeft() + textSize;
        float top = getPaddingTop() + textSize;
        float right = getWidth() - getPaddingRight() - textSize;
        float bottom = getHeight() - getPaddingBottom() - 2 * textSize;
        List<String> xVals = mData.getXVals();
        int count = Math.max(xVals.size(), 1);
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float max = mData.getYMax() > 0 ? mData.getYMax() : 1f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + i * step, bottom + 1.5f * textSize, mPaint);
        }
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        for (LineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            // The width is used as given, unlike MPAndroidChart, whose setLineWidth keeps it
            // between 0.2 and 10 dp.
            mPaint.setStrokeWidth(set.getLineWidth() * density);
            Entry previous = null;
            for (Entry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * step;
                float y = bottom - (bottom - top) * entry.getVal() / max;
                if (previous != null) {
                    canvas.drawLine(left + previous.getXIndex() * step,
                            bottom - (bottom - top) * previous.getVal() / max, x, y, mPaint);
                }
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 3 * density, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(String.valueOf(entry.getVal()), x, y - textSize / 2, mPaint);
                }
                previous = entry;
            }
        }
    }
}
