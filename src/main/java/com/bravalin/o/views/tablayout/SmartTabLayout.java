/*
 * mTabStrip, a horizontal LinearLayout, holds one TextView per adapter page and draws the
 * underline itself. setViewPager rebuilds the tabs and registers InternalViewPagerListener. On
 * each pager event that listener moves the underline, scrolls this view to centre the tab, marks
 * the selected tab and then passes the event on to the listener given to setOnPageChangeListener.
 * Tabs are built only inside setViewPager, so later changes to the adapter's pages show only after
 * setViewPager is called again. setDistributeEvenly works before or after the tabs exist, because
 * it also rewrites the params of existing tabs.
 */
package com.bravalin.o.views.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * A scrollable row of title tabs for a ViewPager, with a line under the current tab that follows
 * the swipe. Tapping a tab shows its page; the current tab is kept in view. Tabs share out any
 * spare width; with distribute-evenly they are all equally wide.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private boolean mDistributeEvenly;
    private final InternalViewPagerListener mPageListener = new InternalViewPagerListener();

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the strip to at least this view's width, which gives the
        // weight-1 tab params spare width to share out.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Equal-width tabs when true; otherwise each tab is as wide as its title plus a share of spare width. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /** Receives the pager's page events after the tabs have followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        // Clearing the old tabs and unregistering from the previous pager stops a replaced pager
        // from moving these tabs. A null pager, or one without an adapter, leaves no tabs and no
        // listener.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Both choices use weight 1. With width 0 the whole width is split equally; with
        // wrap_content each tab keeps its title width and the spare width is split equally on top.
        // For example, in 300 px with titles of 80 and 120 px, even gives 150 and 150, otherwise
        // 130 and 170.
        return mDistributeEvenly
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // 16 dp of horizontal padding on each tab, e.g. 32 px at density 2.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // ColorStateList uses the first state set that matches. Listing selected first gives a
        // selected tab the accent colour, and the empty set catches every other tab.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {getResources().getColor(R.color.widgets_accent),
                getResources().getColor(R.color.widgets_text_normal)};
        ColorStateList textColor = new ColorStateList(states, colors);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(14);
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only moves the pager. The underline, scrolling and selection then
                    // follow through mPageListener.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, tabLayoutParams());
        }
        // Places the underline and selection on the pager's current page immediately, without
        // waiting for a page event.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change can shift the tabs, so the current tab is centred again.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0f);
        }
    }

    /** Scrolls so that the tab (moved on by offset towards the next one) is centred if it can be. */
    private void scrollToTab(int tabIndex, float positionOffset) {
        View selectedTab = mTabStrip.getChildAt(tabIndex);
        if (selectedTab == null) {
            return;
        }
        // The target is the tab centre, moved towards the next tab's centre by the offset.
        // Example: a tab at 0 with width 100 (centre 50) and a next tab at 100 with width 200
        // (centre 200); at offset 0.5 the target is 125. In a 200 px view that scrolls to 25.
        // HorizontalScrollView clamps a negative result near the first tab to 0.
        float x = selectedTab.getLeft() + selectedTab.getWidth() / 2f;
        View nextTab = mTabStrip.getChildAt(tabIndex + 1);
        if (nextTab != null) {
            x += positionOffset * (nextTab.getLeft() + nextTab.getWidth() / 2f - x);
        }
        scrollTo((int) (x - getWidth() / 2f), 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the last scroll state, so onPageSelected can tell a swipe in progress from a jump
         * made while idle.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a swipe, onPageScrolled already moves the underline and scroll. Only a
            // selection made while idle, such as a non-animated setCurrentItem, needs to
            // reposition them here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0f);
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /** The tabs in a row, drawing the current-tab line and a hairline along the bottom. */
    private static class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private final Paint mBottomPaint = new Paint();
        private final int mIndicatorThickness;
        private final int mBottomThickness;
        private int mSelectedPosition;
        /**
         * Page index and the fraction towards the next page. onViewPagerPageChanged sets them and
         * onDraw reads them.
         */
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this line neither the underline nor
            // the hairline would be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = (int) (2 * density);
            // The hairline is at least 1 px: at density 1, (int) 0.5 is 0, which is raised to 1.
            mBottomThickness = Math.max(1, (int) (0.5f * density));
            mIndicatorPaint.setColor(getResources().getColor(R.color.widgets_accent));
            mBottomPaint.setColor(getResources().getColor(R.color.widgets_line));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            // Selection colours change only when the offset is exactly 0, so during a swipe the
            // old tab keeps its colour until the page settles.
            if (positionOffset == 0f) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == position);
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            // The hairline is drawn first, so the thicker underline covers it under the current
            // tab.
            canvas.drawRect(0, height - mBottomThickness, getWidth(), height, mBottomPaint);
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            if (mSelectionOffset > 0f && next != null) {
                // Both edges slide towards the next tab. Example: the current tab spans 0..100 and
                // the next 100..300; at offset 0.25 the line spans 25..150.
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
        }
    }
}
