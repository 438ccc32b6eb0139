/*
 * Binds the three views of a FoodListFragment by resource id. It also makes a tap on the
 * load-state view call `target.reload()`. `reset` sets those fields back to null, which the
 * fragment does in `onDestroyView`.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class FoodListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FoodListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = (LoadStateView) view;
    // The listener holds `target`, so tapping the load-state view, e.g. after an error, retries
    // the load.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'ptrList'");
    target.ptrList = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
  }

  public static void reset(FoodListFragment target) {
    target.loadStateView = null;
    target.ptrList = null;
    target.mUiContainer = null;
  }
}
