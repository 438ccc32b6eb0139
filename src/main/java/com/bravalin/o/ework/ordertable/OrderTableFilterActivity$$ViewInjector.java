/*
 * Binds the filter activity's three value text views and its submit button by id. It routes taps
 * on the submit button to submit, and taps on the three row views to orderArea, orderBeginTime and
 * orderStayTime.
 */
package com.bravalin.o.ework.ordertable;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderTableFilterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordertable.OrderTableFilterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_area, "field 'tv_order_area'");
    target.tv_order_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_begin_time, "field 'tv_order_begin_time'");
    target.tv_order_begin_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_stay_time, "field 'tv_order_stay_time'");
    target.tv_order_stay_time = (TextView) view;
    // btn_submit is stored so the activity can enable or disable it, and it is also wired to
    // submit.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The clickable rows are separate views from the text views that display their values, and
    // they are not kept in fields.
    view = finder.findRequiredView(source, R.id.id_order_area, "method 'orderArea'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderArea();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_begin_time, "method 'orderBeginTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderBeginTime();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_stay_time, "method 'orderStayTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.orderStayTime();
        }
      });
  }

  /**
   * Nulls only the four stored fields. The row listeners and the submit listener stay attached.
   */
  public static void reset(com.bravalin.o.ework.ordertable.OrderTableFilterActivity target) {
    target.tv_order_area = null;
    target.tv_order_begin_time = null;
    target.tv_order_stay_time = null;
    target.btn_submit = null;
  }
}
