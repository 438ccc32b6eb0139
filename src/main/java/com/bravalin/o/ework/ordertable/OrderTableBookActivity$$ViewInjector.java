/*
 * Binds OrderTableBookActivity's views. inject looks up each required view in source, stores the
 * two EditTexts and the submit button in the target's fields, and wires click listeners that call
 * submit and pickContact. reset nulls those three fields so the activity keeps no view references
 * after teardown.
 */
package com.bravalin.o.ework.ordertable;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class OrderTableBookActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.ework.ordertable.OrderTableBookActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'et_contact_name'");
    target.et_contact_name = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact_phone, "field 'et_contact_phone'");
    target.et_contact_phone = (android.widget.EditText) view;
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
    // The contacts button gets a click listener but no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_contants, "method 'pickContact'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.pickContact();
        }
      });
  }

  public static void reset(com.bravalin.o.ework.ordertable.OrderTableBookActivity target) {
    target.et_contact_name = null;
    target.et_contact_phone = null;
    target.btn_submit = null;
  }
}
