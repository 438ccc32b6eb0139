/*
 * Binds five views of a ParkingCouponListActivity to its fields by resource id and wires two of
 * them to its onClick; reset sets those same fields back to null.
 */
package com.bravalin.o.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class ParkingCouponListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.invite.ParkingCouponListActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every bound
    // view must exist in the layout.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    // The cast must match the field type; a view of another class fails here with a
    // ClassCastException.
    target.mImgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Both the back image and the loading-status view forward to the same onClick, which
          // switches on the view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    target.mLayoutLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mListviewPullToRefresh'");
    target.mListviewPullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  /**
   * Drops every bound view reference so the activity holds none after reset.
   */
  public static void reset(com.bravalin.o.invite.ParkingCouponListActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLayoutLoadingStatus = null;
    target.mListviewPullToRefresh = null;
    target.mLayoutUiContainer = null;
  }
}
