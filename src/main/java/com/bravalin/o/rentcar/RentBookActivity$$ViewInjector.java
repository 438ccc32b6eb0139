/*
 * Binds each annotated RentBookActivity field to its view by id and wires the submit button to the
 * activity's submit method. inject has to run before any code reads those fields, and reset clears
 * the same nine fields again when the activity is destroyed.
 */
package com.bravalin.o.rentcar;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class RentBookActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RentBookActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the description
    // string names the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_carstore, "field 'tv_carstore'");
    target.tv_carstore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_car_models, "field 'tv_car_models'");
    target.tv_car_models = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rental, "field 'tv_rental'");
    target.tv_rental = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_insure, "field 'tv_insure'");
    target.tv_insure = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_carrisk, "field 'tv_carrisk'");
    target.tv_carrisk = (TextView) view;
    view = finder.findRequiredView(source, R.id.cb_carrisk, "field 'cb_carrisk'");
    target.cb_carrisk = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_cast, "field 'tv_cast'");
    target.tv_cast = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = (Button) view;
    // The listener holds the final target, so each click goes to that activity's submit, which
    // either books or opens the order.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Called through ButterKnife.reset in onDestroy, so the activity no longer points at its views.
   */
  public static void reset(RentBookActivity target) {
    target.tv_username = null;
    target.tv_carstore = null;
    target.tv_car_models = null;
    target.tv_rental = null;
    target.tv_insure = null;
    target.tv_carrisk = null;
    target.cb_carrisk = null;
    target.tv_cast = null;
    target.btn_submit = null;
  }
}
