/*
 * Binds the six views of a MeetingRoomActivity to its fields by id through the given ButterKnife
 * finder, and routes clicks on the loading-status view to the activity's reload(). reset nulls the
 * same fields again. inject can only succeed once the activity's layout holding these ids is in
 * place, because every lookup uses findRequiredView.
 */
package com.bravalin.o.meetingroom;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class MeetingRoomActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.meetingroom.MeetingRoomActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack'");
    target.imgBack = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvReportRepair'");
    target.tvReportRepair = (android.widget.TextView) view;
    // This view gets both a field and a click listener, so a tap anywhere on the loading-status
    // view calls target.reload() to retry the request.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'loadStateView' and method 'reload'");
    target.loadStateView = (com.bravalin.o.views.LoadStateView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0) {
        target.reload();
      }
    });
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = (com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'layoutUiContainer'");
    target.layoutUiContainer = (android.widget.LinearLayout) view;
  }

  /**
   * Only the fields are cleared here; the click listener set in inject stays attached to the view.
   */
  public static void reset(com.bravalin.o.meetingroom.MeetingRoomActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvReportRepair = null;
    target.loadStateView = null;
    target.pullToRefreshRecyclerView = null;
    target.layoutUiContainer = null;
  }
}
