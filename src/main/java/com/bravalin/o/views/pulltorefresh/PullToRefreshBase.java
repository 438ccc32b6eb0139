package com.bravalin.o.views.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * A vertical layout that wraps a scrolling view between a header and a footer. Pulling the
 * content down at its top (or up at its end) further than the header height and letting go starts
 * a refresh: the header (or footer) stays shown and the refresh listener is called, until
 * {@link #onRefreshComplete()} slides it away. Children declared inside it in a layout go into the
 * scrolling view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a refresh started by a pull from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled: down at the top, or up at the bottom. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pulled distance is the finger distance divided by this. */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingSize;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    /** True while the current pull (or refresh) is at the start, false at the end. */
    private boolean mPullFromStart = true;
    private float mInitialY;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);

        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // Header and footer sit outside the visible area; scrolling this layout reveals them.
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
    }

    /** Builds the scrolling view this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Layout children go into the scrolling view, which must then be a ViewGroup. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Shows the header (the footer when only pulls from the end are allowed) in its refreshing
     * state without calling the listener; the caller starts the load itself.
     */
    public final void setRefreshing(boolean doScroll) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mPullFromStart = mMode != Mode.PULL_FROM_END;
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        layout.refreshing();
        int target = mPullFromStart ? -mLoadingSize : mLoadingSize;
        if (doScroll) {
            smoothScrollTo(target);
        } else {
            scrollTo(0, target);
        }
    }

    /** Ends the refresh and slides the header or footer away. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart()
                            && !mRefreshableView.canScrollVertically(-1)) {
                        startDrag(event.getY(), true);
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd()
                            && !mRefreshableView.canScrollVertically(1)) {
                        startDrag(event.getY(), false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                mInitialY = event.getY();
                return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart()) {
                        startDrag(event.getY(), true);
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd()) {
                        startDrag(event.getY(), false);
                    }
                }
                if (mIsBeingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (Math.abs(getScrollY()) >= mLoadingSize) {
                        startRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag(float y, boolean fromStart) {
        mIsBeingDragged = true;
        mPullFromStart = fromStart;
        mInitialY = y;
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        (fromStart ? mHeaderLayout : mFooterLayout).pull();
    }

    private void pullEvent(float y) {
        int scroll;
        if (mPullFromStart) {
            scroll = Math.round(Math.min(0, (mInitialY - y) / FRICTION));
        } else {
            scroll = Math.round(Math.max(0, (mInitialY - y) / FRICTION));
        }
        scrollTo(0, scroll);
        LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        if (Math.abs(scroll) >= mLoadingSize) {
            layout.releaseToRefresh();
        } else {
            layout.pull();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        (mPullFromStart ? mHeaderLayout : mFooterLayout).refreshing();
        smoothScrollTo(mPullFromStart ? -mLoadingSize : mLoadingSize);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /** The header or footer: a spinner shown while refreshing, and a state text. */
    private static class LoadingLayout extends LinearLayout {
        private final boolean mStart;
        private final ProgressBar mProgress;
        private final TextView mText;

        LoadingLayout(Context context, boolean start) {
            super(context);
            mStart = start;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams progressParams = new LayoutParams(size, size);
            progressParams.rightMargin = size / 2;
            addView(mProgress, progressParams);
            mText = new TextView(context);
            mText.setTextSize(14);
            mText.setTextColor(getResources().getColor(R.color.widgets_text_normal));
            addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            pull();
        }

        void pull() {
            mProgress.setVisibility(GONE);
            mText.setText(mStart ? R.string.widgets_ptr_pull_down : R.string.widgets_ptr_pull_up);
        }

        void releaseToRefresh() {
            mText.setText(mStart ? R.string.widgets_ptr_release_refresh
                    : R.string.widgets_ptr_release_load);
        }

        void refreshing() {
            mProgress.setVisibility(VISIBLE);
            mText.setText(mStart ? R.string.widgets_ptr_refreshing : R.string.widgets_ptr_loading);
        }
    }
}
