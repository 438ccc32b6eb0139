// Stands in for com.github.ybq.android.spinkit.style.ChasingDots (SpinKit, not served by any registry):
// a simple animated drawable.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Two dots that circle the centre while each grows and shrinks in turn; one turn takes 2 s.
 */
public class ChasingDots extends Drawable implements Animatable {

    private static final long DURATION = 2000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    public ChasingDots() {
        mPaint.setColor(0xFFFFFFFF);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    /** The colour of the dots. */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float maxRadius = size * 0.3f;
        float orbit = size / 2f - maxRadius;
        canvas.save();
        canvas.rotate(360f * mFraction, bounds.exactCenterX(), bounds.exactCenterY());
        for (int i = 0; i < 2; i++) {
            // Each dot's scale follows a sine wave, half a cycle behind the other.
            double phase = 2 * Math.PI * (mFraction * 2 + i * 0.5);
            float scale = (float) (0.5 - 0.5 * Math.cos(phase));
            float cy = i == 0 ? bounds.exactCenterY() - orbit : bounds.exactCenterY() + orbit;
            canvas.drawCircle(bounds.exactCenterX(), cy, maxRadius * scale, mPaint);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
