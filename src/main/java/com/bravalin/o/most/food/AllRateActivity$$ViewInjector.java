/*
 * Binds the activity's three view fields from the layout by id and wires a click on the
 * loading-status view to the activity's reload method; reset clears those fields again. Each
 * lookup is required, so inject must run after the layout is set.
 */
package com.bravalin.o.most.food;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class AllRateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.most.food.AllRateActivity target, Object source) {
    View view;
    // The description names both the field and the click method, so a failed lookup reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
  }

  /**
   * Drops the view references held by the activity, undoing inject.
   */
  public static void reset(com.bravalin.o.most.food.AllRateActivity target) {
    target.mLoadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.mUiContainer = null;
  }
}
