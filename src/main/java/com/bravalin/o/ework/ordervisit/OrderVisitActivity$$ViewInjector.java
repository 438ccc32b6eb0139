/*
 * Binds the booking screen's views to OrderVisitActivity's fields and routes taps on five views to
 * its handler methods. inject looks up views in a source and assigns them; reset drops the field
 * references again. The activity calls ButterKnife.inject right after setContentView and
 * ButterKnife.reset in onDestroy.
 */
package com.bravalin.o.ework.ordervisit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderVisitActivity$$ViewInjector {
  /**
   * Each id is looked up in source through finder, cast to the field's widget type and stored in
   * target. The description string names the field or method that needed the view, so a failed
   * lookup can say which binding it was for.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordervisit.OrderVisitActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_date, "field 'tv_order_date'");
    target.tv_order_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_begin_time, "field 'tv_order_begin_time'");
    target.tv_order_begin_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_order_number, "field 'et_order_number'");
    target.et_order_number = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_order_number_tag, "field 'tv_order_number_tag'");
    target.tv_order_number_tag = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'et_contact_name'");
    target.et_contact_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact_phone, "field 'et_contact_phone'");
    target.et_contact_phone = (EditText) view;
    // One lookup serves both the btn_submit field and the submit click handler, so the listener
    // goes on the same view object that the field holds.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    // target is final so the anonymous listeners can capture it; each click calls the activity
    // method directly.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.submit();
        }
      });
    // This id and the three after it are bound for clicks only. No field keeps them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_order_date, "method 'orderDate'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.orderDate();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_begin_time, "method 'orderTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.orderTime();
        }
      });
    view = finder.findRequiredView(source, R.id.id_order_number, "method 'orderNumber'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.orderNumber();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_contants, "method 'pickContact'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.pickContact();
        }
      });
  }

  /**
   * Nulls the seven fields that inject assigned. Click listeners already set on the views are not
   * removed here.
   */
  public static void reset(com.bravalin.o.ework.ordervisit.OrderVisitActivity target) {
    target.tv_order_date = null;
    target.tv_order_begin_time = null;
    target.et_order_number = null;
    target.tv_order_number_tag = null;
    target.et_contact_name = null;
    target.et_contact_phone = null;
    target.btn_submit = null;
  }
}
