/*
 * Binds the seven view fields of ProductCouponRecycleAdapter's coupon holder by resource ID, and
 * clears them again later. inject looks up each view in source through the finder and casts it to
 * the field's type. reset sets all seven fields back to null, so the holder drops its view
 * references.
 */
package com.bravalin.o.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ProductCouponRecycleAdapter$ProductCouponViewHolder$$ViewInjector {
    /**
     * findRequiredView fails when an ID is missing from source, and the quoted field text is what
     * its error names. Each cast throws if the view found has a different type than the field.
     */
    public static void inject(ButterKnife.Finder finder, final ProductCouponRecycleAdapter.ProductCouponViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_logo_coupon, "field 'ivLogoCoupon'");
        target.ivLogoCoupon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_deductible_mount, "field 'tvDeductibleMount'");
        target.tvDeductibleMount = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_purchase_amount, "field 'tvPurchaseAmount'");
        target.tvPurchaseAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_use_effective_time, "field 'tvUseEffectiveTime'");
        target.tvUseEffectiveTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_achieve_coupon, "field 'btnAchieveCoupon'");
        target.btnAchieveCoupon = (Button) view;
        view = finder.findRequiredView(source, R.id.tv_unit_coupon, "field 'tvUnit'");
        target.tvUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_type_coupon, "field 'tvCouponType'");
        target.tvCouponType = (TextView) view;
    }

    /**
     * Touches only the holder's fields, not the views themselves.
     */
    public static void reset(ProductCouponRecycleAdapter.ProductCouponViewHolder target) {
        target.ivLogoCoupon = null;
        target.tvDeductibleMount = null;
        target.tvPurchaseAmount = null;
        target.tvUseEffectiveTime = null;
        target.btnAchieveCoupon = null;
        target.tvUnit = null;
        target.tvCouponType = null;
    }
}
