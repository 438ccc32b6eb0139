/*
 * Binds the fragment's three injected views from a view source through the ButterKnife finder, and
 * clears them again. inject looks up each required view by id, casts it into the matching field,
 * and makes the load-state view call reload when clicked. reset nulls the same three fields so the
 * fragment keeps no references to views that have been torn down.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class SubscribeFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SubscribeFragment target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadingStatus' and method 'reload'");
    target.mLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        target.reload();

      }
    });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
  }

  public static void reset(SubscribeFragment target) {
    target.mLoadingStatus = null;
    target.mUiContainer = null;
    target.pullToRefreshRecyclerView = null;
  }
}
