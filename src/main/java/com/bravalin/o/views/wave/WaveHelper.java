/*
 * Drives a WaveView with two animators that play together. One moves the wave shift from 0 to 1
 * every 1.5 s without end. The other raises the water level from 0 to percent over 3 s, slowing
 * near the end. Level updates go to the view, and also to the callback as a rounded whole
 * percentage when one is set. The constructor only builds the animation; start and cancel run and
 * stop it. The callback is read on each frame, so it may be set or removed at any time.
 */
package com.bravalin.o.views.wave;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Animates a {@link WaveView}: the waves move on without end while the water rises from empty to
 * the given level, and the rising level is reported as a whole percentage.
 */
public class WaveHelper {

    public interface AnimatorCallback {
        void onAnimationUpdate(int percent);
    }

    private final AnimatorSet mAnimatorSet;
    private AnimatorCallback mCallback;

    /** @param percent the final water level, 0..1 (e.g. 0.87f shows 87%) */
    public WaveHelper(final WaveView waveView, float percent) {
        ValueAnimator shift = ValueAnimator.ofFloat(0f, 1f);
        // The infinite repeat means the set never ends by itself; only cancel stops it.
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1500);
        // A linear pace keeps the waves moving steadily. The jump from 1 back to 0 is one whole
        // wave length in WaveView, so each cycle joins up with no visible step.
        shift.setInterpolator(new LinearInterpolator());
        shift.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });

        ValueAnimator level = ValueAnimator.ofFloat(0f, percent);
        level.setDuration(3000);
        level.setInterpolator(new DecelerateInterpolator());
        level.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                waveView.setWaterLevelRatio(value);
                if (mCallback != null) {
                    // The level is rounded to a percentage: 0.874 gives 87.4, which rounds to 87.
                    mCallback.onAnimationUpdate(Math.round(value * 100));
                }
            }
        });

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(shift, level);
    }

    public void setCallback(AnimatorCallback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    public void start() {
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }
}
