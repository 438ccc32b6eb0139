/*
 * Binds the three required views of the notice list layout onto the fragment's fields by resource
 * id. reset later clears those fields so the fragment drops its view references.
 */
package com.bravalin.o.notice;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class NoticeListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.notice.NoticeListFragment target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id fails here with the quoted field name in
    // the message instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView'");
    target.loadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  public static void reset(com.bravalin.o.notice.NoticeListFragment target) {
    target.loadStateView = null;
    target.pullToRefresh = null;
    target.mUiContainer = null;
  }
}
