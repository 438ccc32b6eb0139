/*
 * Binds RepairDetailNewActivity's views from the layout into its package-visible fields. It wires
 * the back arrow to back() and the load-state view to reload(), and reset nulls the same ten
 * fields again. inject must run before the activity touches any of these fields.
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

/**
 * Field and method binding for {@code RepairDetailNewActivity}.
 */
public class RepairDetailNewActivity$$ViewInjector {
  /**
   * source is the object the finder searches for each id. Each findRequiredView call fails with
   * its description string when the id is absent, so a layout lacking any of these ten ids stops
   * injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final RepairDetailNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
    target.imgBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.back();
        }
      });
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
    // The load-state view also serves as the retry target: tapping it calls reload(), which
    // refetches only when no load is running.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.reload();
        }
      });
    target.mUiContainer = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mBtnCancelOrder = (Button) finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
    // The four bottom buttons get no listener here; setupBottomButton attaches one to each button
    // after every detail load.
    view = finder.findRequiredView(source, R.id.btn_go_to_pay, "field 'mBtnGoToPay'");
    target.mBtnGoToPay = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_confirm_receive_order, "field 'mBtnConfirmReceiveOrder'");
    target.mBtnConfirmReceiveOrder = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment'");
    target.mBtnComment = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_operation, "field 'mLlOperation'");
    target.mLlOperation = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
  }

  /**
   * Clears every field that inject set, so the activity keeps no view references.
   */
  public static void reset(RepairDetailNewActivity target) {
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
