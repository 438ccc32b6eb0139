/*
 * ButterKnife's inject call runs this for GiftCouponViewHolder. inject looks up each of the ten
 * annotated views by id in the source view and casts it into the matching holder field. reset sets
 * the same ten fields back to null.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MyGiftCouponRecycleAdapter$GiftCouponViewHolder$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from the layout, and the quoted field name is used
   * in that error. Each cast throws ClassCastException if the layout declares a different view
   * class for that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.adapter.MyGiftCouponRecycleAdapter.GiftCouponViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_type_coupon, "field 'tvTypeCoupon'");
    target.tvTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_logo_coupon, "field 'ivLogoCoupon'");
    target.ivLogoCoupon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_gift_coupon_name, "field 'tvGiftCouponName'");
    target.tvGiftCouponName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gift_coupon_code, "field 'tvGiftCouponCode'");
    target.tvGiftCouponCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gift_coupon_addr, "field 'tvGiftCouponAddr'");
    target.tvGiftCouponAddr = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_decscription_coupon, "field 'rlDecscriptionCoupon'");
    target.rlDecscriptionCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_effective_time_coupon, "field 'tvEffectiveTimeCoupon'");
    target.tvEffectiveTimeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_effective_time_coupon, "field 'rlEffectiveTimeCoupon'");
    target.rlEffectiveTimeCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_coupon_status, "field 'ivCouponStatus'");
    target.ivCouponStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_coupon_info_container, "field 'rlCouponInfoContainer'");
    // The info container must be a PercentRelativeLayout, because the holder attaches its
    // long-press listener to this field.
    target.rlCouponInfoContainer = (PercentRelativeLayout) view;
  }

  /**
   * After this runs, any access to these fields throws NullPointerException until inject runs
   * again.
   */
  public static void reset(com.bravalin.o.adapter.MyGiftCouponRecycleAdapter.GiftCouponViewHolder target) {
    target.tvTypeCoupon = null;
    target.ivLogoCoupon = null;
    target.tvGiftCouponName = null;
    target.tvGiftCouponCode = null;
    target.tvGiftCouponAddr = null;
    target.rlDecscriptionCoupon = null;
    target.tvEffectiveTimeCoupon = null;
    target.rlEffectiveTimeCoupon = null;
    target.ivCouponStatus = null;
    target.rlCouponInfoContainer = null;
  }
}
