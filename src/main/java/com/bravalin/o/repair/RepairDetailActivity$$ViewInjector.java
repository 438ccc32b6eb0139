/*
 * Binds RepairDetailActivity's five view fields from the source by resource id, and hooks the back
 * image and the load-state view to the activity's back() and reload() on click; reset() sets the
 * same five fields back to null. The activity runs this through ButterKnife.inject(this) in
 * onCreate, so the fields are filled before any of its own setup uses them.
 */
package com.bravalin.o.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RepairDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RepairDetailActivity target, Object source) {
    View view;
    // The description string names the field and the method being bound; ButterKnife puts it in
    // the error it raises when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.back();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.reload();
        }
      });
    target.mUiContainer = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.pullToRefresh = (PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
  }

  public static void reset(RepairDetailActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.pullToRefresh = null;
  }
}
