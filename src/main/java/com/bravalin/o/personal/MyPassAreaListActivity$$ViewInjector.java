/*
 * Finds each of MyPassAreaListActivity's six injected views in the source through ButterKnife's
 * Finder, casts it into the matching field, and hooks three of them to the activity's click
 * methods. A missing view makes findRequiredView fail with the given description. reset later
 * nulls the same six fields.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class MyPassAreaListActivity$$ViewInjector {
  /**
   * target is final because the three anonymous listeners capture it. Each listener forwards a
   * click to back, addPassArea or reload, ignoring the clicked view.
   */
  public static void inject(ButterKnife.Finder finder, final MyPassAreaListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_more_action_bar_top, "field 'tvMore' and method 'addPassArea'");
    target.tvMore = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.addPassArea();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = (RelativeLayout) view;
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(MyPassAreaListActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.mLoadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.mUiContainer = null;
  }
}
