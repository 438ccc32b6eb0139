/*
 * Binds the parking order screen's nine required views to the activity's fields and attaches two
 * click handlers: the loading-status view calls reload, and the submit button calls pay. reset
 * nulls the same nine fields but leaves the listeners on the views.
 */
package com.bravalin.o.parking;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class ParkingOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.parking.ParkingOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    // The listener captures the final target, so a tap on the status view goes to the activity's
    // reload, which ignores it while a load is in progress.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.reload();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.id_container, "field 'mContainer'");
    // Assigned as a plain View with no cast, since the activity only changes its visibility.
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'tv_parking_name'");
    target.tv_parking_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_enter, "field 'tv_parking_enter'");
    target.tv_parking_enter = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_exit, "field 'tv_parking_exit'");
    target.tv_parking_exit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_price'");
    target.tv_price = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_tips, "field 'tv_tips'");
    target.tv_tips = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'pay'");
    target.btnSubmit = (Button) view;
    // Each tap calls pay, which either requests a payment id or reuses the one already obtained.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.pay();
        }
      }
    );
  }

  public static void reset(com.bravalin.o.parking.ParkingOrderActivity target) {
    target.mLoadStateView = null;
    target.mContainer = null;
    target.tv_name = null;
    target.tv_parking_name = null;
    target.tv_parking_enter = null;
    target.tv_parking_exit = null;
    target.tv_price = null;
    target.tv_tips = null;
    target.btnSubmit = null;
  }
}
