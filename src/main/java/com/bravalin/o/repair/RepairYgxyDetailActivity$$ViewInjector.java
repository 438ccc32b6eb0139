/*
 * Binds the views of RepairYgxyDetailActivity's layout to its fields and wires their click
 * handlers. inject looks up each view by id in source, casts it to the field's type and stores it
 * on target. For the back button, the load-state view and the four operation buttons it also
 * attaches a listener that forwards to target's back, reload or onClick(View). reset nulls the
 * same ten fields so the activity stops holding its views. inject needs the layout already in
 * place, because every lookup is required.
 */
package com.bravalin.o.repair;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class RepairYgxyDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so the
   * layout must contain every id listed here; a view of the wrong class fails at the cast that
   * follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.repair.RepairYgxyDetailActivity target, Object source) {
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
    // The whole load-state view is clickable, which is how a failed load can be retried through
    // target.reload().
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
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = view;
    // All four operation buttons route to the same target.onClick, passing the clicked view p0 so
    // the activity can branch on its id.
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder' and method 'onClick'");
    target.mBtnCancelOrder = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_go_to_pay, "field 'mBtnGoToPay' and method 'onClick'");
    target.mBtnGoToPay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm_receive_order, "field 'mBtnConfirmReceiveOrder' and method 'onClick'");
    target.mBtnConfirmReceiveOrder = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onClick'");
    target.mBtnComment = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_operation, "field 'mLlOperation'");
    target.mLlOperation = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
  }

  /**
   * Only the ten fields are cleared; the click listeners set in inject stay attached to the views
   * themselves.
   */
  public static void reset(com.bravalin.o.repair.RepairYgxyDetailActivity target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.mLoadStateView = null;
    target.mUiContainer = null;
    target.mBtnCancelOrder = null;
    target.mBtnGoToPay = null;
    target.mBtnConfirmReceiveOrder = null;
    target.mBtnComment = null;
    target.mLlOperation = null;
    target.pullToRefresh = null;
  }
}
