/*
 * Binds the coupon code input and the confirm button of the header row to
 * CompanyOrderCouponHeadViewHolder through inject, and nulls both fields through reset.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class CompanyOrderCouponRecycleAdapter$CompanyOrderCouponHeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CompanyOrderCouponRecycleAdapter.CompanyOrderCouponHeadViewHolder target, Object source) {
    View view;
    // Both ids must exist in the header layout, or findRequiredView fails before the fields are
    // set.
    view = finder.findRequiredView(source, R.id.ed_input_company_coupon_code, "field 'mEdInputCompanyCouponCode'");
    target.mEdInputCompanyCouponCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = (Button) view;
  }

  public static void reset(CompanyOrderCouponRecycleAdapter.CompanyOrderCouponHeadViewHolder target) {
    target.mEdInputCompanyCouponCode = null;
    target.mBtnConfirm = null;
  }
}
