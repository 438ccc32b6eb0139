/*
 * Binds the fragment's three views from the inflated layout into its fields, and makes a click on
 * the loading-status view call the fragment's onClick(). reset() clears the same three fields;
 * ButterKnife.reset reaches it from the fragment's onDestroyView.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class ProductCouponFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProductCouponFragment target, Object source) {
    View view;
    // The loading-status view is used both as a field and as a retry button, so it gets the
    // injected reference and the click listener.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    target.mLayoutLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'mPullToRefreshRecyclerView'");
    target.mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
  }

  /**
   * Nulls every field that inject() filled, so the fragment keeps no views after its view is
   * destroyed.
   */
  public static void reset(ProductCouponFragment target) {
    target.mLayoutLoadingStatus = null;
    target.mUiContainer = null;
    target.mPullToRefreshRecyclerView = null;
  }
}
