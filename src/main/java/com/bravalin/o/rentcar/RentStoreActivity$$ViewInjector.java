/*
 * Binds RentStoreActivity's load-state view, pull-to-refresh list and the title bar's btn_save
 * button, stored as btn_change_city, and makes a click on the load-state view call reload(). reset
 * sets those three fields to null. inject needs the layout already set, because it finds each view
 * by id in it.
 */
package com.bravalin.o.rentcar;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RentStoreActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RentStoreActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mPullToRefresh'");
    target.mPullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_change_city'");
    target.btn_change_city = (Button) view;
  }

  public static void reset(RentStoreActivity target) {
    target.mLoadStateView = null;
    target.mPullToRefresh = null;
    target.btn_change_city = null;
  }
}
