/*
 * Binds the views of RepairActivity's layout to its fields and clears them again. inject looks up
 * each view by id through the finder, which fails with the quoted field description if the view is
 * missing, then casts it to the field's type and stores it. The load state view also gets a click
 * listener that calls reload. reset nulls the same six fields, so inject and reset must change
 * together whenever a bound field is added or removed.
 */
package com.bravalin.o.repair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RepairActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RepairActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack'");
    target.imgBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvReportRepair'");
    target.tvReportRepair = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = (LoadStateView) view;
    // The listener captures target, which is why the parameter is final; a tap on the load state
    // view, such as after a failed load, runs reload.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'layoutUiContainer'");
    target.layoutUiContainer = (LinearLayout) view;
  }

  public static void reset(RepairActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvReportRepair = null;
    target.loadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.layoutUiContainer = null;
  }
}
