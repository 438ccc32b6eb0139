package com.bravalin.o.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener to refresh when pulled down at its top, and to load more when
 * scrolled to its last item.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnListViewRefreshListener {
        void onRefreshing();

        void onLoading();
    }

    private final int mPullDistance;
    private OnListViewRefreshListener mListener;
    /** The y where a touch started on a list showing its top, or -1. */
    private float mStartY = -1;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) (80 * getResources().getDisplayMetrics().density);
        setOnScrollListener(this);
    }

    public void setOnListViewRefreshListener(OnListViewRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mStartY >= 0 && ev.getY() - mStartY > mPullDistance && mListener != null) {
                    mListener.onRefreshing();
                }
                mStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            mListener.onLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
