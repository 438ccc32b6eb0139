/*
 * Binds HomePageDetailLineChartActivity's five view fields to views looked up by resource id in
 * source, and clears them again. inject asks the ButterKnife finder for each required view, casts
 * it to the field's type and stores it on the target. The back button also gets a click listener
 * that calls target.back(). reset nulls the same five fields so the target stops holding the
 * views.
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

public class HomePageDetailLineChartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomePageDetailLineChartActivity target, Object source) {
    View view;
    // The description string names the field and method, so a missing view id can be reported in
    // terms of the target's members; the cast on the next line fails if the id belongs to a
    // different view type.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadingStatus'");
    target.mLoadingStatus = (LoadStateView) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  public static void reset(HomePageDetailLineChartActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadingStatus = null;
    target.pullToRefresh = null;
    target.mUiContainer = null;
  }
}
