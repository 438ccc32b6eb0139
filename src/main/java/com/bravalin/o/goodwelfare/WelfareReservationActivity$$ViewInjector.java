/*
 * Binds WelfareReservationActivity's views to its fields and routes clicks on the back button and
 * the load-state view to the activity's onClick. inject looks up each id in source, so the layout
 * must already be set, and reset nulls the same five fields.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class WelfareReservationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelfareReservationActivity target, Object source) {
    View view;
    // The description string names the field and method that need this id, so that a missing view
    // fails with a readable message.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    // The back button and the load-state view share one onClick, which tells them apart by view
    // id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mTvTitleActionBarTop = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  /**
   * Clearing the fields drops the references to the views so that a stale view is not used after
   * unbinding.
   */
  public static void reset(WelfareReservationActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLoadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.mUiContainer = null;
  }
}
