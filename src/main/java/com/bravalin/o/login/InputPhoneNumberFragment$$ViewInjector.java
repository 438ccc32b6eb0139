/*
 * Binds the views of InputPhoneNumberFragment's layout to that fragment's fields, then undoes the
 * binding. inject finds each of the fourteen views by id under source, casts it to its widget type
 * and stores it in the target. It also wires the button's click to getAuth. reset sets the same
 * fields back to null. The fragment calls inject through ButterKnife.inject in onCreateView and
 * reset through ButterKnife.reset in onDestroyView.
 */
package com.bravalin.o.login;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class InputPhoneNumberFragment$$ViewInjector {
  /**
   * source is the inflated root view, and every lookup goes through finder. Each cast assumes the
   * layout widget matches the field's type; any other widget type under that id throws
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.login.InputPhoneNumberFragment target, Object source) {
    View view;
    // findRequiredView fails with an exception that includes the quoted description when the id is
    // absent, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_notice_fragment_input_phone, "field 'tvNotice'");
    target.tvNotice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number1_fragment_input_phone, "field 'tvPhoneNumber1'");
    target.tvPhoneNumber1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number2_fragment_input_phone, "field 'tvPhoneNumber2'");
    target.tvPhoneNumber2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number3_fragment_input_phone, "field 'tvPhoneNumber3'");
    target.tvPhoneNumber3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number4_fragment_input_phone, "field 'tvPhoneNumber4'");
    target.tvPhoneNumber4 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number5_fragment_input_phone, "field 'tvPhoneNumber5'");
    target.tvPhoneNumber5 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number6_fragment_input_phone, "field 'tvPhoneNumber6'");
    target.tvPhoneNumber6 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number7_fragment_input_phone, "field 'tvPhoneNumber7'");
    target.tvPhoneNumber7 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number8_fragment_input_phone, "field 'tvPhoneNumber8'");
    target.tvPhoneNumber8 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number9_fragment_input_phone, "field 'tvPhoneNumber9'");
    target.tvPhoneNumber9 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number10_fragment_input_phone, "field 'tvPhoneNumber10'");
    target.tvPhoneNumber10 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone_number11_fragment_input_phone, "field 'tvPhoneNumber11'");
    target.tvPhoneNumber11 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ed_input_phone_number_fragment_input_phone, "field 'edInputPhoneNumber'");
    target.edInputPhoneNumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_getauth_fragment_input_phone, "field 'btnGetauth' and method 'getAuth'");
    target.btnGetauth = (android.widget.Button) view;
    // The only listener set here. A click calls target.getAuth, which starts the code request.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.getAuth();
        }
      });
  }
  /**
   * Nulls exactly the fields inject filled, so the fragment keeps no views after its view is
   * destroyed. The click listener remains on the button itself.
   */
  public static void reset(com.bravalin.o.login.InputPhoneNumberFragment target) {
    target.tvNotice = null;
    target.tvPhoneNumber1 = null;
    target.tvPhoneNumber2 = null;
    target.tvPhoneNumber3 = null;
    target.tvPhoneNumber4 = null;
    target.tvPhoneNumber5 = null;
    target.tvPhoneNumber6 = null;
    target.tvPhoneNumber7 = null;
    target.tvPhoneNumber8 = null;
    target.tvPhoneNumber9 = null;
    target.tvPhoneNumber10 = null;
    target.tvPhoneNumber11 = null;
    target.edInputPhoneNumber = null;
    target.btnGetauth = null;
  }
}
