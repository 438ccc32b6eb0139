/*
 * Binds the views of the invite order screen into the fields of InviteOrderActivity by resource
 * id. Clicks on four of those views (back arrow, loading status view, parking coupon row, submit
 * button) are routed to the activity's single onClick method. reset nulls the same seventeen
 * fields. inject has to run after the activity's layout is set, because every lookup is required
 * and the casts rely on the view types in that layout.
 */
package com.bravalin.o.invite;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class InviteOrderActivity$$ViewInjector {
  /**
   * Looks up each id in source through finder. The quoted description names the field, and the
   * method where there is one, so a failed lookup can say which binding broke. target is final so
   * the anonymous listeners below can capture it and forward clicks to it.
   */
  public static void inject(ButterKnife.Finder finder, final InviteOrderActivity target, Object source) {
    View view;
    // The single view local is reused for every lookup, so each listener must be attached right
    // after its own lookup and before view is reassigned.
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    // Every click listener forwards the clicked view unchanged, so target.onClick tells the four
    // sources apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
    // The cast must match the class used in the layout for this id, otherwise inject fails with a
    // ClassCastException.
    target.mLayoutLoadingStatus = (LoadStateView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'mTvParkingTime'");
    target.mTvParkingTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_cost, "field 'mTvParkingCost'");
    target.mTvParkingCost = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'mTvCarNumber'");
    target.mTvCarNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_parking, "field 'mLlContainerParking'");
    target.mLlContainerParking = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_service_cost, "field 'mTvServiceCost'");
    target.mTvServiceCost = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content_led_screen, "field 'mTvContentLedScreen'");
    target.mTvContentLedScreen = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container_service, "field 'mLlContainerService'");
    target.mLlContainerService = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_order_original_total_price, "field 'mTvOrderOriginalTotalPrice'");
    target.mTvOrderOriginalTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_parking_cpupon_name, "field 'mTvParkingCpuponName'");
    target.mTvParkingCpuponName = (TextView) view;
    // The coupon row is both stored in a field and given a click listener, so tapping it reaches
    // the coupon-selection branch of onClick.
    view = finder.findRequiredView(source, R.id.ll_parking_coupon, "field 'mLlParkingCoupon' and method 'onClick'");
    target.mLlParkingCoupon = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_order_discount_total_price, "field 'mTvOrderDiscountTotalPrice'");
    target.mTvOrderDiscountTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_coupon_container, "field 'mIdCouponContainer'");
    target.mIdCouponContainer = (LinearLayout) view;
    // The submit button also gets the shared listener and leads to the activity's payment branch.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Binds the scrolling container that holds the order content, which the activity reveals once
    // the order has loaded.
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    target.mLayoutUiContainer = (ScrollView) view;
  }

  /**
   * Clears every field set by inject so the activity no longer refers to those views. The click
   * listeners stay on the views themselves.
   */
  public static void reset(InviteOrderActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mLayoutLoadingStatus = null;
    target.mTvParkingTime = null;
    target.mTvParkingCost = null;
    target.mTvCarNumber = null;
    target.mLlContainerParking = null;
    target.mTvServiceCost = null;
    target.mTvContentLedScreen = null;
    target.mLlContainerService = null;
    target.mTvOrderOriginalTotalPrice = null;
    target.mTvParkingCpuponName = null;
    target.mLlParkingCoupon = null;
    target.mTvOrderDiscountTotalPrice = null;
    target.mIdCouponContainer = null;
    target.mBtnSubmit = null;
    target.mLayoutUiContainer = null;
  }
}
