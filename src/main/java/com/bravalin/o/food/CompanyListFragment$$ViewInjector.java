/*
 * Binds three view fields of CompanyListFragment from an inflated layout through a ButterKnife
 * finder, and routes clicks on the loading-status view to the fragment's no-argument onClick.
 * reset nulls the same three fields, so inject must run once the layout exists, and reset must run
 * when the view is torn down.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class CompanyListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.food.CompanyListFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every field bound here is non-null after inject returns.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view) {
          target.onClick(        );
        }
      });
    // The cast result is assigned directly because no listener is attached to this view.
    target.pullToRefreshRecycleview = (PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecycleview'");
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  public static void reset(com.bravalin.o.food.CompanyListFragment target) {
    target.mLoadStateView = null;
    target.pullToRefreshRecycleview = null;
    target.mUiContainer = null;
  }
}
