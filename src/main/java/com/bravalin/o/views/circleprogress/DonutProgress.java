/*
 * Holds max, progress and a start angle; each setter stores its value and invalidates. onDraw fits
 * a square ring centred in the view, draws the finished arc from the start angle and the
 * unfinished arc over the rest, then writes the whole-number percentage in the middle.
 */
package com.bravalin.o.views.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravalin.o.R;

/**
 * A ring that fills clockwise from a starting angle as progress goes from 0 to max, with the
 * percentage written in its middle.
 */
public class DonutProgress extends View {

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;
    private int mStartingDegree;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(4 * density);
        mFinishedPaint.setColor(getResources().getColor(R.color.widgets_accent));
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setStrokeWidth(4 * density);
        mUnfinishedPaint.setColor(getResources().getColor(R.color.widgets_line));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(getResources().getColor(R.color.widgets_accent));
    }

    public void setMax(int max) {
        mMax = max;
        // Lowering max pulls progress down too; for example, progress 80 followed by setMax(50)
        // leaves progress at 50.
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    /** The angle where filling starts; 0 is three o'clock, -90 twelve o'clock. */
    public void setStartingDegree(int startingDegree) {
        mStartingDegree = startingDegree;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.min(progress, mMax);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mFinishedPaint.getStrokeWidth();
        // The ring uses the shorter side and is inset by half the stroke, because the stroke is
        // drawn centred on the oval's edge. With a 200x100 view and an 8px stroke the oval spans
        // 54 to 146 across and 4 to 96 down.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        // For example, progress 25 of 100 sweeps 90 degrees; a max of 0 or less draws no finished
        // arc and avoids a division by zero.
        float sweep = mMax > 0 ? 360f * mProgress / mMax : 0f;
        // The unfinished arc starts where the finished one ends and covers the remaining degrees,
        // so the two together close the circle.
        canvas.drawArc(mRect, mStartingDegree + sweep, 360f - sweep, false, mUnfinishedPaint);
        canvas.drawArc(mRect, mStartingDegree, sweep, false, mFinishedPaint);
        // Integer division truncates, so 2 of 3 shows 66%.
        int percent = mMax > 0 ? mProgress * 100 / mMax : 0;
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline to
        // put the text's middle at the view's middle.
        float textY = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", getWidth() / 2f, textY, mTextPaint);
    }
}
