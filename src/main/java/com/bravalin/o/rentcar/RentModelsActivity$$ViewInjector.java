/*
 * Binds RentModelsActivity's three view fields by id and makes a click on the load-state view call
 * reload(); reset sets the same fields back to null. inject must run after setContentView, as
 * onCreate does it, because findRequiredView looks the ids up in the inflated layout. Each lookup
 * carries text naming the field it fills, for reporting a missing view.
 */
package com.bravalin.o.rentcar;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RentModelsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RentModelsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mPullToRefresh'");
    target.mPullToRefresh = (PullToRefreshRecyclerView) view;
  }

  public static void reset(RentModelsActivity target) {
    target.mLoadStateView = null;
    target.mContainer = null;
    target.mPullToRefresh = null;
  }
}
