/*
 * Binds CompanyCouponActivity's five view fields to the views found by ID in a source, and clears
 * them again. inject looks up each required view, casts it to the field's type and assigns it. It
 * also attaches click listeners to the back button and the loading-status view, and both listeners
 * forward to the activity's single onClick. reset nulls exactly the fields inject set.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CompanyCouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyCouponActivity target, Object source) {
    View view;
    // The description text names the field and method in the error raised when this ID is not
    // found.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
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
    target.mLayoutUiContainer = (PercentRelativeLayout) view;
  }

  /**
   * After this, the activity must not touch these fields until inject runs again.
   */
  public static void reset(CompanyCouponActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLayoutLoadingStatus = null;
    target.mListviewPullToRefresh = null;
    target.mLayoutUiContainer = null;
  }
}
