/*
 * Draws dots from the attached pager's adapter count and from state set by the pager callbacks.
 * mCurrentPage and mPageOffset follow scrolling, mSnapPage changes only on selection, and
 * mScrollState records whether a swipe is under way. setViewPager registers this view as the
 * pager's listener; each callback updates state, redraws, then passes the event to the listener
 * from setOnPageChangeListener. notifyDataSetChanged must be called when the page count changes,
 * because the measured width depends on it.
 */
package com.bravalin.o.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bravalin.o.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. The filled dot
 * follows the finger while swiping, or, in snap mode, jumps once the new page is selected.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final float mRadius;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    private int mScrollState;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3.5 dp radius, e.g. 7 px at density 2.
        mRadius = 3.5f * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(getResources().getColor(R.color.widgets_indicator_page));
        mPaintFill.setColor(getResources().getColor(R.color.widgets_accent));
    }

    /** In snap mode the filled dot moves only when a page is selected, not during the swipe. */
    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so nothing is drawn and only the padding is
        // measured.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are 3 radii apart, leaving one radius of gap between dots. Example: 3 dots of
        // radius 7 give spacing 21 and row width 56; in 100 px without padding the centres are 29,
        // 50 and 71.
        float spacing = mRadius * 3;
        float rowWidth = (count - 1) * spacing + 2 * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPage);
        }
        // Outside snap mode the position is fractional: page 1 at offset 0.5 puts the filled dot
        // halfway between dots 1 and 2. The clamp keeps it on the row if the current page lies
        // past the last dot.
        float position = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
        position = Math.min(position, count - 1);
        canvas.drawCircle(left + position * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Equals rowWidth from onDraw, since count·2r + (count−1)·r = (count−1)·3r + 2r. The added
        // 1 covers truncation, and resolveSize lets an exact or at-most parent spec take
        // precedence.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning for the same pager keeps this view from being registered twice as its
        // listener.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Both the scrolling and the snap positions start at the pager's current item.
        mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs setViewPager first, because the pager is used directly here.
        mViewPager.setCurrentItem(item);
        mCurrentPage = mSnapPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // Layout is requested as well as a redraw, because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // In snap mode the filled dot jumps on selection. Otherwise selection updates it only when
        // idle, because during a swipe onPageScrolled already moves it.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Recorded for onPageSelected's idle check.
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
