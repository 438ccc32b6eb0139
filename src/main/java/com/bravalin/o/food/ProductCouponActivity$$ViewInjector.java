/*
 * Binds ProductCouponActivity's views by id through the ButterKnife finder and routes clicks on
 * the back icon, the loading-status view and the complete button to the activity's single
 * onClick(View), which then switches on the view id. inject has to run after the activity's layout
 * is set, because every view is looked up in the given source. reset nulls the same six fields so
 * the activity holds no views after teardown.
 */
package com.bravalin.o.food;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class ProductCouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductCouponActivity target, Object source) {
    View view;
    // The description string names the field and handler; ButterKnife only uses it in the error it
    // raises when this required id is absent from the source.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    // The listener passes the clicked view through, so the target's onClick can tell the three
    // clickable views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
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
        @Override
        public void onClick(
            View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0
        ) {
          target.onClick(p0);
        }
      });
    // The pull-to-refresh list and the UI container get no listener; the activity wires its own
    // refresh callbacks onto the list.
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mListviewPullToRefresh'");
    target.mListviewPullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (RelativeLayout) view;
  }

  /**
   * Clears exactly the fields inject assigned, leaving the activity with no references to views.
   */
  public static void reset(ProductCouponActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLayoutLoadingStatus = null;
    target.mBtnComplete = null;
    target.mListviewPullToRefresh = null;
    target.mLayoutUiContainer = null;
  }
}
