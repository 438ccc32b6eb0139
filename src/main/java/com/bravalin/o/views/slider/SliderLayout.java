/*
 * Stacks a ViewPagerEx that fills the frame under a CirclePageIndicator pinned to the bottom. Both
 * are driven by the private SliderAdapter, whose list of BaseSliderView pages is edited only
 * through addSlider and removeAllSliders. Auto-cycling runs on mHandler: startAutoCycle posts
 * mCycleRunnable, which advances one page and reposts itself, and stopAutoCycle removes it.
 * mCycling is shared with the pager's scroll-state listener, so a user drag restarts the delay
 * only while cycling is on. After each list change both the adapter and the indicator are
 * notified, so the pager and the dot row agree on the page count.
 */
package com.bravalin.o.views.slider;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.bravalin.o.views.slider.Tricks.ViewPagerEx;
import com.bravalin.o.views.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: swipeable pages ({@link BaseSliderView}) with a row of dots at the bottom,
 * and, between {@link #startAutoCycle()} and {@link #stopAutoCycle()}, a move to the next page
 * every few seconds (after the last comes the first).
 */
public class SliderLayout extends FrameLayout {

    /** Where the dots sit. */
    public enum PresetIndicators {
        Center_Bottom, Right_Bottom
    }

    /**
     * Milliseconds between automatic moves. The same wait is used again after a user drag.
     */
    private static final long CYCLE_DELAY = 4000;

    private final ViewPagerEx mViewPager;
    private final CirclePageIndicator mIndicator;
    private final SliderAdapter mAdapter = new SliderAdapter();
    private final Handler mHandler = new Handler();
    private boolean mCycling;

    /**
     * Moves one page forward and wraps round. With 3 pages, item 2 goes to (2 + 1) % 3 = 0. With 0
     * or 1 pages nothing moves.
     */
    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // The runnable reposts itself whatever the page count, so only removeCallbacks in
            // startAutoCycle, stopAutoCycle or the drag listener ends or resets the loop.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is attached before the indicator is bound, because the indicator reads the
        // pager's current item and counts pages through the pager's adapter.
        mViewPager = new ViewPagerEx(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CirclePageIndicator(context);
        mIndicator.setViewPager(mViewPager);
        // 8 dp in pixels, e.g. 16 px on each side at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // A swipe by the user restarts the wait before the next automatic move.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a user drag reports SCROLL_STATE_DRAGGING; the runnable's own animated
                // moves do not, so they never reset the timer. The mCycling check stops a drag
                // from restarting cycling after stopAutoCycle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && mCycling) {
                    // Removing before posting leaves a single pending callback, so the next
                    // automatic move comes a full CYCLE_DELAY after the drag began.
                    mHandler.removeCallbacks(mCycleRunnable);
                    mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
                }
            }
        });
    }

    /**
     * Relies on the FrameLayout params given to the indicator in the constructor. Only the
     * horizontal gravity changes; the dots stay at the bottom.
     */
    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (presetIndicator == PresetIndicators.Right_Bottom
                ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        mIndicator.setLayoutParams(params);
    }

    /**
     * Notifying the indicator as well makes it re-measure its width for the new number of dots.
     */
    public void addSlider(BaseSliderView slider) {
        mAdapter.mSliders.add(slider);
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        mAdapter.mSliders.clear();
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Removing any pending run first keeps repeated calls from stacking callbacks, and the first
     * move comes CYCLE_DELAY after the latest call.
     */
    public void startAutoCycle() {
        mCycling = true;
        mHandler.removeCallbacks(mCycleRunnable);
        mHandler.postDelayed(mCycleRunnable, CYCLE_DELAY);
    }

    /**
     * Clearing mCycling also stops later user drags from rescheduling the cycle.
     */
    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleRunnable);
    }

    private static class SliderAdapter extends PagerAdapter {
        final List<BaseSliderView> mSliders = new ArrayList<>();

        @Override
        public int getCount() {
            return mSliders.size();
        }

        /**
         * Because of POSITION_NONE, every rebuild calls getView again, which creates a new
         * ImageView and starts a new Glide load for each visible page.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt whenever the list changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object returned here. isViewFromObject and
            // destroyItem compare against it directly.
            View view = mSliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
