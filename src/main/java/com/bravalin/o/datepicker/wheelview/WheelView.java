/*
 * Draws the adapter's labels in rows around a centre line and moves them by a pixel offset kept
 * within half a row, shifting the current index whenever a row passes the centre. Drags from the
 * GestureDetector, fling frames from the Scroller and the snap animation all go through
 * scrollItems, so the index logic and the end limits live in one place. When the finger lifts, or
 * a fling ends, justify animates the leftover offset back to 0.
 */
package com.bravalin.o.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列 WheelAdapter 的文本，中间一行为当前项；可拖动、甩动，停下时对齐到某一项。
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    /**
     * Rows that fill the default height; onDraw also draws one extra row past each edge so rows
     * slide in while mOffset is not 0.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    /**
     * 内容相对对齐位置的偏移（像素），正数表示内容向下移
     */
    private float mOffset;
    /**
     * Scroller positions are absolute from 0, so the last one is kept here and computeScroll
     * applies only the change since the previous frame.
     */
    private int mLastScrollY;
    /**
     * True while a finger is down or moving; computeScroll does not snap while it is set.
     */
    private boolean mTouching;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap so the finger takes over at the current
                // offset.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous Y minus the current Y, so negating it moves the
                // content with the finger.
                scrollItems(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Flings from 0 within wide bounds; the real stop comes from computeScroll once
                // the first or last item is reached.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mOffset = 0;
        // Re-clamps the old index to the new item count, which notifies the listeners if the index
        // had to move.
        setCurrentItem(mCurrentItem);
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设为第 index 项（超出范围时取最近的一项）
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        index = Math.max(0, Math.min(index, count - 1));
        // Listeners fire only on a real change, so setting the same index again stays silent.
        if (index != mCurrentItem && index >= 0) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int itemHeight() {
        // At 16sp and scaledDensity 3 the text is 48 px, so a row is 115 px and the default height
        // is 575 px.
        return (int) (mPaint.getTextSize() * 2.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses an exact height from the layout as given and otherwise takes at most
        // five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        int h = itemHeight();
        float center = getHeight() / 2f;
        // ascent is negative, so this shift puts the middle of the text, not its baseline, on y.
        float textShift = -(mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mAdapter.getItemsCount()) {
                continue;
            }
            float y = center + i * h + mOffset;
            // Distance is measured in units of 2.5 rows and capped at 1, so alpha is 255 at the
            // centre and falls to about 76 at 2.5 rows and beyond.
            float distance = Math.min(1f, Math.abs(y - center) / (h * (VISIBLE_ITEMS / 2f)));
            mPaint.setColor(Math.abs(y - center) < h / 2f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // setAlpha must follow setColor, which replaces the alpha; for the same reason the
            // divider colour below is drawn fully opaque.
            mPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            canvas.drawText(mAdapter.getItem(index), getWidth() / 2f, y + textShift, mPaint);
        }
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, mPaint);
        canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        // Keeps parent views from taking over vertical drags once the wheel has the event.
        getParent().requestDisallowInterceptTouchEvent(true);
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        mTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // On release with no fling running the wheel snaps at once; if a fling is still running,
        // computeScroll snaps after it ends.
        if (!mTouching && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * 移动内容 dy 像素，越过半行时切换当前项；到两端时不再越界
     */
    private void scrollItems(float dy) {
        int h = itemHeight();
        int count = mAdapter.getItemsCount();
        mOffset += dy;
        // With h = 100, a 130 px drag down from offset 0 gives 130 > 50, so the offset becomes 30
        // and the previous item becomes current.
        while (mOffset > h / 2f && mCurrentItem > 0) {
            mOffset -= h;
            setCurrentItem(mCurrentItem - 1);
        }
        while (mOffset < -h / 2f && mCurrentItem < count - 1) {
            mOffset += h;
            setCurrentItem(mCurrentItem + 1);
        }
        // At the first or last item the loops stop, so this clamp is what keeps the content from
        // moving past the end.
        mOffset = Math.max(-h / 2f, Math.min(h / 2f, mOffset));
        invalidate();
    }

    /**
     * 平滑对齐到当前项
     */
    private void justify() {
        if (Math.abs(mOffset) < 1) {
            mOffset = 0;
            invalidate();
            return;
        }
        mLastScrollY = 0;
        // Animates by -offset over 200 ms; computeScroll feeds the steps through scrollItems and
        // ends with the offset near 0.
        mScroller.startScroll(0, 0, 0, -Math.round(mOffset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollItems(y - mLastScrollY);
            mLastScrollY = y;
            int count = mAdapter.getItemsCount();
            // At an end the clamp pins the offset at plus or minus h/2, so the fling is cut short
            // instead of running on with no effect.
            if ((mCurrentItem == 0 && mOffset >= itemHeight() / 2f)
                    || (mCurrentItem == count - 1 && mOffset <= -itemHeight() / 2f)) {
                mScroller.forceFinished(true);
            }
            postInvalidate();
        } else if (!mTouching && mOffset != 0) {
            justify();
        }
    }
}
