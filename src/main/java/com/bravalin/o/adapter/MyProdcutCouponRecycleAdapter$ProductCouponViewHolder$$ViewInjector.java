/*
 * Binds the twelve view fields of the coupon row holder to views found by id in a source view, and
 * clears them again. inject looks up each id through the finder as a required view and casts it to
 * the field's declared type. reset sets every field back to null, so the holder stops referring to
 * those views.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MyProdcutCouponRecycleAdapter$ProductCouponViewHolder$$ViewInjector {
  /**
   * The quoted string passed with each lookup names the target field, so a missing id reports
   * which field it left unbound. Each cast must match the view class used in the layout, or a
   * ClassCastException is thrown when the row is bound.
   */
  public static void inject(ButterKnife.Finder finder, final MyProdcutCouponRecycleAdapter.ProductCouponViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_coupon, "field 'tvTypeCoupon'");
    target.tvTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo_coupon, "field 'ivLogoCoupon'");
    target.ivLogoCoupon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_money_unit, "field 'tvUnitRmb'");
    target.tvUnitRmb = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.rl_coupon_info_container, "field 'rlCouponInfoContainer'");
    target.rlCouponInfoContainer = (PercentRelativeLayout) view;
  }

  /**
   * Undoes inject field by field. It changes only the holder's references and does not touch the
   * views themselves, so it can also run on a holder that was never injected.
   */
  public static void reset(MyProdcutCouponRecycleAdapter.ProductCouponViewHolder target) {
    target.tvTypeCoupon = null;
    target.ivLogoCoupon = null;
    target.tvUnitRmb = null;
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
