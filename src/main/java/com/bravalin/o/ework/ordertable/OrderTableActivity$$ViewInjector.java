/*
 * Binds four views from OrderTableActivity's layout to its package-visible fields and wires the
 * loading state view's click to reload, while reset nulls the same fields. Each lookup uses
 * findRequiredView, whose description string names the field in the error raised when a view id is
 * absent.
 */
package com.bravalin.o.ework.ordertable;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class OrderTableActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderTableActivity target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View view) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.id_container, "field 'v_container'");
    target.v_container = view;
    view = finder.findRequiredView(source, R.id.listview_table, "field 'mPullToRefresh'");
    target.mPullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_tenancy, "field 'tv_tenancy'");
    target.tv_tenancy = (TextView) view;
  }

  /**
   * Nulls the bound fields so the views are not held after onDestroy calls ButterKnife.reset.
   */
  public static void reset(OrderTableActivity target) {
    target.mLoadStateView = null;
    target.v_container = null;
    target.mPullToRefresh = null;
    target.tv_tenancy = null;
  }
}
