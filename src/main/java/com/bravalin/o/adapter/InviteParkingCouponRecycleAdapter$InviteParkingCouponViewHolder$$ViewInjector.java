/*
 * Binds the nine annotated child views of a coupon row holder and clears them again. inject looks
 * up each id inside source with findRequiredView, passing a description of the target field for
 * the error raised when the id is missing, then casts the view and stores it. reset sets the same
 * nine fields to null so the holder drops its references to the row's views. The holder's fields
 * are package-private, which lets this class in the same package assign them directly.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class InviteParkingCouponRecycleAdapter$InviteParkingCouponViewHolder$$ViewInjector {
  /**
   * Each found view is cast to its field's type, so a layout view of another class fails here with
   * ClassCastException rather than later during binding.
   */
  public static void inject(ButterKnife.Finder finder, final InviteParkingCouponRecycleAdapter.InviteParkingCouponViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo_coupon, "field 'logoView'");
    target.logoView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_type_coupon, "field 'mTvTypeCoupon'");
    target.mTvTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'mTvCouponName'");
    target.mTvCouponName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon_code, "field 'mTvCouponCode'");
    target.mTvCouponCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_use_type_coupon, "field 'mTvUseTypeCoupon'");
    target.mTvUseTypeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_decscription_coupon, "field 'mRlDecscriptionCoupon'");
    target.mRlDecscriptionCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_effective_time_coupon, "field 'mTvEffectiveTimeCoupon'");
    target.mTvEffectiveTimeCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_effective_time_coupon, "field 'mRlEffectiveTimeCoupon'");
    target.mRlEffectiveTimeCoupon = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_coupon_info_container, "field 'mRlCouponInfoContainer'");
    target.mRlCouponInfoContainer = (PercentRelativeLayout) view;
  }

  public static void reset(InviteParkingCouponRecycleAdapter.InviteParkingCouponViewHolder target) {
    target.logoView = null;
    target.mTvTypeCoupon = null;
    target.mTvCouponName = null;
    target.mTvCouponCode = null;
    target.mTvUseTypeCoupon = null;
    target.mRlDecscriptionCoupon = null;
    target.mTvEffectiveTimeCoupon = null;
    target.mRlEffectiveTimeCoupon = null;
    target.mRlCouponInfoContainer = null;
  }
}
