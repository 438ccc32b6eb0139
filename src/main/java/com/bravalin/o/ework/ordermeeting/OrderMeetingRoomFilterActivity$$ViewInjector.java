/*
 * Binds the filter screen's layout to its activity. inject looks up each required view by id in
 * the given source, stores the text views and the submit button into the activity's fields, and
 * attaches click listeners that forward to the activity's submit, orderDate and onClick methods.
 * reset clears the stored view fields, and is called on a target that inject has already filled.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderMeetingRoomFilterActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails here with the quoted field
   * or method name instead of leaving a null field. Each cast has to match the widget type used in
   * the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordermeeting.OrderMeetingRoomFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_begin_time, "field 'tv_order_begin_time'");
    target.tv_order_begin_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_end_time, "field 'tv_order_end_time'");
    target.tv_order_end_time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_order_number'");
    target.tv_order_number = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_projector, "field 'tv_order_projector'");
    target.tv_order_projector = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_date, "method 'orderDate'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.orderDate();
        }
      });
    // The four row containers from here on all call the same onClick(View) and pass the clicked
    // view along, so the activity tells them apart by view id.
    view = finder.findRequiredView(source, R.id.id_order_begin_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_end_time, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_number, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_projector, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six view fields are nulled here. The click listeners attached in inject stay on the
   * views themselves.
   */
  public static void reset(com.bravalin.o.ework.ordermeeting.OrderMeetingRoomFilterActivity target) {
    target.tv_order_date = null;
    target.tv_order_begin_time = null;
    target.tv_order_end_time = null;
    target.tv_order_number = null;
    target.tv_order_projector = null;
    target.btn_submit = null;
  }
}
