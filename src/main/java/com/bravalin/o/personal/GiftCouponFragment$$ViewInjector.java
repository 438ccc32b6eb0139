/*
 * Binds the three views GiftCouponFragment needs from an inflated layout into its fields, and
 * routes clicks on the loading-status view to the fragment's onClick. reset clears the same
 * fields. inject must run after the layout exists, because each lookup requires its view to be
 * present in source.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class GiftCouponFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GiftCouponFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
        target.mLayoutLoadingStatus = (LoadStateView) view;
        // The anonymous listener holds target, so clicks keep reaching onClick for as long as the
        // view lives. reset below nulls the field but leaves this listener attached.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mPullToRefreshRecyclerView'");
        target.mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
    }

    /**
     * ButterKnife.reset reaches this from the fragment's onDestroyView. After it runs, the three
     * fields are null until inject runs again.
     */
    public static void reset(GiftCouponFragment target) {
        target.mLayoutLoadingStatus = null;
        target.mUiContainer = null;
        target.mPullToRefreshRecyclerView = null;
    }
}
