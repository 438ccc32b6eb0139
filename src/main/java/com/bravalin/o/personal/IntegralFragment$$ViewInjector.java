/*
 * Binds the pull-to-refresh list, the loading-status view and the UI container of IntegralFragment
 * to its fields. Clicks on the loading-status view are routed to reload. reset nulls the three
 * fields. inject requires each view to exist in the inflated source.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class IntegralFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final IntegralFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'listviewPullToRefresh'");
        target.listviewPullToRefresh = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
        target.loadStateView = (LoadStateView) view;
        // The listener keeps a reference to target. Clicks call reload, which applies its own
        // double-click guard.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.reload();
                    }
                });
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = (RelativeLayout) view;
    }

    /**
     * Reached through ButterKnife.reset in onDestroyView. The view fields must not be used after
     * this until the next inject.
     */
    public static void reset(IntegralFragment target) {
        target.listviewPullToRefresh = null;
        target.loadStateView = null;
        target.mUiContainer = null;
    }
}
