/*
 * Binds the details activity's views for ButterKnife. inject looks up each required view by its
 * resource id in source, casts it into the matching field of target, and attaches click listeners
 * that forward to target.reload() or target.onClick(View). reset clears the same thirteen fields.
 * inject needs the layout to be in place already, because every lookup is required, and reset
 * removes only the field references, not the listeners attached to the views.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class SubscribeDetailsYgxyActivity$$ViewInjector {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when the id is absent, and it
   * uses the quoted text to name the field and method in the message. Each cast throws
   * ClassCastException if the layout holds a different view type. The listeners are anonymous
   * classes that capture the final target, so every click calls into that one activity instance.
   */
  public static void inject(ButterKnife.Finder finder, final SubscribeDetailsYgxyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadingStatus' and method 'reload'");
    target.mLoadingStatus = (LoadStateView) view;
    // A click anywhere on the loading state view calls reload(), and reload itself refuses to
    // refetch while a load is running.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    // mUiContainer is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
    target.mUiContainer = view;
    // All nine buttons share one listener shape that passes the clicked view to target.onClick,
    // which switches on its id. Adding a button therefore needs both a block here and a case in
    // that switch.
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
    view = finder.findRequiredView(source, R.id.btn_return_order, "field 'mBtnReturnOrder' and method 'onClick'");
    target.mBtnReturnOrder = (Button) view;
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
    // The operation row and the pull-to-refresh list are only stored as fields and get no
    // listeners.
    view = finder.findRequiredView(source, R.id.ll_operation, "field 'mLlOperation'");
    target.mLlOperation = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_get_car, "field 'mBtnGetCar' and method 'onClick'");
    target.mBtnGetCar = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_drop_car, "field 'mBtnDropCar' and method 'onClick'");
    target.mBtnDropCar = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rent_cancel, "field 'mBtnRentCancel' and method 'onClick'");
    target.mBtnRentCancel = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_rent_pay, "field 'mBtnRentPay' and method 'onClick'");
    target.mBtnRentPay = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set, so the activity no longer references the views. Click
   * listeners already attached to the views stay in place.
   */
  public static void reset(SubscribeDetailsYgxyActivity target) {
    target.mLoadingStatus = null;
    target.mUiContainer = null;
    target.mBtnCancelOrder = null;
    target.mBtnGoToPay = null;
    target.mBtnConfirmReceiveOrder = null;
    target.mBtnReturnOrder = null;
    target.mBtnComment = null;
    target.mLlOperation = null;
    target.pullToRefresh = null;
    target.mBtnGetCar = null;
    target.mBtnDropCar = null;
    target.mBtnRentCancel = null;
    target.mBtnRentPay = null;
  }
}
