/*
 * Binds the twelve views of a coupon data row to the matching fields of
 * CompanyOrderCouponDataViewHolder, and clears them again. inject looks up each view by its
 * resource id inside the source and casts it to the field's type. reset nulls the same fields so
 * the holder no longer refers to the views.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class CompanyOrderCouponRecycleAdapter$CompanyOrderCouponDataViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, using the quoted field text in
   * its message, so the row layout must hold every id below. Each cast also fails if the layout
   * gives a view of another type.
   */
  public static void inject(ButterKnife.Finder finder, final CompanyOrderCouponRecycleAdapter.CompanyOrderCouponDataViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_coupon, "field 'tvTypeCoupon'");
    target.tvTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo_coupon, "field 'ivLogoCoupon'");
    target.ivLogoCoupon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_money_unit, "field 'tvMoneyUnit'");
    target.tvMoneyUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_discount_unit, "field 'tvUnitDiscount'");
    target.tvUnitDiscount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deductible_amount_coupon, "field 'tvDeductibleAmountCoupon'");
    target.tvDeductibleAmountCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_purchase_amount_coupon, "field 'tvPurchaseAmountCoupon'");
    target.tvPurchaseAmountCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_use_type_coupon, "field 'tvUseTypeCoupon'");
    target.tvUseTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_decscription_coupon, "field 'rlDecscriptionCoupon'");
    target.rlDecscriptionCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_effective_time_coupon, "field 'tvEffectiveTimeCoupon'");
    target.tvEffectiveTimeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_effective_time_coupon, "field 'rlEffectiveTimeCoupon'");
    target.rlEffectiveTimeCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_coupon_status, "field 'ivCouponStatus'");
    target.ivCouponStatus = (ImageView) view;
    // The container must be a PercentRelativeLayout in the row layout; a plain RelativeLayout
    // there would make this cast throw.
    view = finder.findRequiredView(source, R.id.rl_coupon_info_container, "field 'rlCouponInfoContainer'");
    target.rlCouponInfoContainer = (PercentRelativeLayout) view;
  }

  /**
   * Nulls all twelve fields that inject set, so the holder's view fields stay null until inject
   * runs again.
   */
  public static void reset(CompanyOrderCouponRecycleAdapter.CompanyOrderCouponDataViewHolder target) {
    target.tvTypeCoupon = null;
    target.ivLogoCoupon = null;
    target.tvMoneyUnit = null;
    target.tvUnitDiscount = null;
    target.tvDeductibleAmountCoupon = null;
    target.tvPurchaseAmountCoupon = null;
    target.tvUseTypeCoupon = null;
    target.rlDecscriptionCoupon = null;
    target.tvEffectiveTimeCoupon = null;
    target.rlEffectiveTimeCoupon = null;
    target.ivCouponStatus = null;
    target.rlCouponInfoContainer = null;
  }
}
