/*
 * Binds the message screen's views. inject finds the load-state view, the content container and
 * the pull-to-refresh list by id and stores them in the activity's fields, and it makes a click on
 * the load-state view call reload. reset nulls the three fields.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class MessageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.MessageActivity target, Object source) {
    View view;
    // The same required view is both a field and a click target, so tapping the status view itself
    // triggers reload.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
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
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
  }

  public static void reset(com.bravalin.o.personal.MessageActivity target) {
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefreshRecyclerView = null;
  }
}
