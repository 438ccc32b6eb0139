/*
 * Provides a RecyclerView item animator that slides added rows in from the right and removed rows
 * out to the right, and leaves moves and changes to DefaultItemAnimator. These slides start at
 * once, inside animateAdd and animateRemove, rather than in runPendingAnimations. Each holder in a
 * slide is kept in mRunning, so isRunning, endAnimation and endAnimations cover both these slides
 * and the inherited animations, and each holder's finish is reported once.
 */
package com.bravalin.o.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 条目动画
 */
public class RecycleViewAnimatorUtils {

    /**
     * 新增条目从右侧滑入，删除条目向右侧滑出；移动和改变沿用默认动画。
     */
    public static RecyclerView.ItemAnimator getSlideInRightAnimator() {
        return new SlideInRightAnimator();
    }

    private static class SlideInRightAnimator extends DefaultItemAnimator {

        private final List<RecyclerView.ViewHolder> mRunning = new ArrayList<>();

        @Override
        public boolean animateAdd(RecyclerView.ViewHolder holder) {
            View view = holder.itemView;
            // The row starts one root-view width to the right, off screen, and slides back to
            // translation 0.
            view.setTranslationX(view.getRootView().getWidth());
            dispatchAddStarting(holder);
            slide(holder, 0, true);
            // Returning false tells RecyclerView that this item needs no runPendingAnimations
            // pass, because its slide is already under way.
            return false;
        }

        @Override
        public boolean animateRemove(RecyclerView.ViewHolder holder) {
            dispatchRemoveStarting(holder);
            // The row slides from its current place one root width to the right; slide then resets
            // translation to 0 at the end, so a recycled holder comes back in the right place.
            slide(holder, holder.itemView.getRootView().getWidth(), false);
            return false;
        }

        private void slide(final RecyclerView.ViewHolder holder, float toX, final boolean add) {
            final View view = holder.itemView;
            // The holder is tracked before the animation starts, so isRunning reports true for the
            // whole slide.
            mRunning.add(holder);
            view.animate().translationX(toX).setDuration(add ? getAddDuration() : getRemoveDuration())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the listener stops it from firing again when a later
                            // animation runs on the same recycled view.
                            view.animate().setListener(null);
                            view.setTranslationX(0);
                            // remove returns false for a holder that has already finished, so the
                            // add or remove finish is sent at most once per slide.
                            if (mRunning.remove(holder)) {
                                if (add) {
                                    dispatchAddFinished(holder);
                                } else {
                                    dispatchRemoveFinished(holder);
                                }
                                // The overall finish callback is sent only when neither these
                                // slides nor any inherited animation is still running.
                                if (!isRunning()) {
                                    dispatchAnimationsFinished();
                                }
                            }
                        }
                    }).start();
        }

        @Override
        public void endAnimation(RecyclerView.ViewHolder item) {
            // Cancelling calls onAnimationEnd, which resets translation and reports the finish,
            // before the default animator ends its own work for this item.
            item.itemView.animate().cancel();
            super.endAnimation(item);
        }

        @Override
        public void endAnimations() {
            // The loop runs over a copy because each cancel removes its holder from mRunning
            // through the end listener.
            for (RecyclerView.ViewHolder holder : new ArrayList<>(mRunning)) {
                holder.itemView.animate().cancel();
            }
            super.endAnimations();
        }

        @Override
        public boolean isRunning() {
            return !mRunning.isEmpty() || super.isRunning();
        }
    }
}
