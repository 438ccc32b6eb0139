/*
 * ButterKnife view injector for HomePageDetailBarChartActivity. inject looks up each required view
 * by ID in source through the finder, casts it and assigns it to the matching package-private
 * field of the target. reset sets those same fields back to null.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class HomePageDetailBarChartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.HomePageDetailBarChartActivity target, Object source) {
    View view;
    // Each lookup is required, so a missing ID fails here. The quoted field name is passed along
    // for the error message.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack'");
    target.imgBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView'");
    target.mLoadStateView = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields that inject sets.
   */
  public static void reset(com.bravalin.o.home.HomePageDetailBarChartActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.pullToRefresh = null;
    target.mUiContainer = null;
  }
}
