/*
 * Binds OrderMeetingRoomActivity's annotated fields to its layout's views by id, casting each view
 * to the field's type. Only the loading-status view gets a click listener, and it calls the
 * target's no-argument onClick, so the tapped view is not passed on. reset nulls all five fields.
 * The activity's network callbacks test mPullToRefresh for null to tell that the screen is gone.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class OrderMeetingRoomActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OrderMeetingRoomActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
        target.mLayoutLoadingStatus = (LoadStateView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onClick();
                    }
                });
        target.mTvBookTime = (TextView) finder.findRequiredView(source, R.id.tv_book_time, "field 'mTvBookTime'");
        target.mTvBookNumber = (TextView) finder.findRequiredView(source, R.id.tv_book_number, "field 'mTvBookNumber'");
        target.mPullToRefresh = (PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mPullToRefresh'");
        target.mLayoutUiContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    }

    /**
     * Called from the activity's onDestroy before super.onDestroy(), so mPullToRefresh reads null
     * from then on.
     */
    public static void reset(OrderMeetingRoomActivity target) {
        target.mLayoutLoadingStatus = null;
        target.mTvBookTime = null;
        target.mTvBookNumber = null;
        target.mPullToRefresh = null;
        target.mLayoutUiContainer = null;
    }
}
