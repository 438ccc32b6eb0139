package com.bravalin.o.views.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round "water ball": two sine waves, one behind the other, filling a circle up to a water
 * level, inside a coloured border. The wave shift and the water level are set by
 * {@link WaveHelper}'s animation.
 */
public class WaveView extends View {

    /** Wave height as a part of the view height. */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final Path mWavePath = new Path();

    /** 0..1: how far the waves have moved along one wave length. */
    private float mWaveShiftRatio;
    /** 0..1: the water height as a part of the view height. */
    private float mWaterLevelRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setColor(0x28FFFFFF);
        mFrontPaint.setColor(0x3CFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    /** A border of width pixels around the ball; 0 draws none. */
    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float borderWidth = mBorderPaint.getStrokeWidth();
        float radius = Math.min(width, height) / 2f - borderWidth;
        float cx = width / 2f;
        float cy = height / 2f;

        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        drawWave(canvas, mBehindPaint, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio);
        canvas.restore();

        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, mBorderPaint);
        }
    }

    /** Fills below a sine wave one view-width long, moved along by shift wave lengths. */
    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float amplitude = height * AMPLITUDE_RATIO;
        float waterTop = height * (1f - mWaterLevelRatio);
        mWavePath.reset();
        mWavePath.moveTo(0, height);
        for (int x = 0; x <= width; x += 2) {
            double angle = 2 * Math.PI * ((float) x / width + shift);
            mWavePath.lineTo(x, (float) (waterTop + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(width, height);
        mWavePath.close();
        canvas.drawPath(mWavePath, paint);
    }
}
