/*
 * Binds RentCarActivity's six view fields by id and attaches click listeners. Submit is both a
 * field and a click target, while the four row containers only get listeners that forward to the
 * store and time pickers. inject must run before the activity reads these fields, and reset nulls
 * the same six fields on destroy.
 */
package com.bravalin.o.rentcar;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class RentCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RentCarActivity target, Object source) {
    View view;
    // Layout ids and field names differ here: the id tv_get_car_store feeds the field
    // tv_get_store, and the same pattern applies to the next three.
    view = finder.findRequiredView(source, R.id.tv_get_car_store, "field 'tv_get_store'");
    target.tv_get_store = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_drop_car_store, "field 'tv_drop_store'");
    target.tv_drop_store = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_get_car_time, "field 'tv_get_time'");
    target.tv_get_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_drop_car_time, "field 'tv_drop_time'");
    target.tv_drop_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_confirm, "field 'cb_confirm'");
    target.cb_confirm = (CheckBox) view;
    // The button's enabled state is managed by the activity, so clicks only reach submit after
    // checkButton has passed.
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
    // Clicks on the pick-up store row open the store picker; this row is not kept in any field.
    view = finder.findRequiredView(source, R.id.id_get_car_store, "method 'getCarStore'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.getCarStore();
        }
      });
    view = finder.findRequiredView(source, R.id.id_drop_car_store, "method 'getDropStore'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.getDropStore();
        }
      });
    // The two time rows both open the shared date dialog, and the called method sets which time it
    // fills.
    view = finder.findRequiredView(source, R.id.id_get_car_time, "method 'getCarTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.getCarTime();
        }
      });
    view = finder.findRequiredView(source, R.id.id_drop_car_time, "method 'dropCarTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.dropCarTime();
        }
      });
  }

  /**
   * Only fields are cleared; the row containers were never stored, so their listeners stay
   * attached until the views go away.
   */
  public static void reset(RentCarActivity target) {
    target.tv_get_store = null;
    target.tv_drop_store = null;
    target.tv_get_time = null;
    target.tv_drop_time = null;
    target.cb_confirm = null;
    target.btn_submit = null;
  }
}
