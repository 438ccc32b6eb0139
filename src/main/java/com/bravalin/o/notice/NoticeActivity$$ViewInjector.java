/*
 * Binds three views of NoticeActivity's layout to its fields by id, casting each to the field's
 * type; findRequiredView gets a description naming the field, used if the view is missing. The
 * loading-status view also gets a click listener that calls target.reloadNoticeList. reset nulls
 * the same three fields.
 */
package com.bravalin.o.notice;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class NoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NoticeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reloadNoticeList'");
    target.loadStateView = (LoadStateView) view;
    // The listener holds target, so a tap on the loading view reaches the activity's retry method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.reloadNoticeList();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  public static void reset(NoticeActivity target) {
    target.loadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.mUiContainer = null;
  }
}
