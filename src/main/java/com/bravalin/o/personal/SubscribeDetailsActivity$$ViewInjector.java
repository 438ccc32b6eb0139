/*
 * Binds the layout's views to SubscribeDetailsActivity: inject looks up three required views
 * through the finder, casts each to its field's type and makes taps on the loading-status view
 * call reload, while reset clears those fields again.
 */
package com.bravalin.o.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class SubscribeDetailsActivity$$ViewInjector {
  /**
   * Each lookup passes a description of the field or method it serves, for the finder to report if
   * source lacks that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.SubscribeDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadingStatus' and method 'reload'");
    target.mLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
  }

  /**
   * Only the three fields are nulled; the click listener set in inject stays on the view.
   */
  public static void reset(com.bravalin.o.personal.SubscribeDetailsActivity target) {
    target.mLoadingStatus = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;
  }
}
