/*
 * Binds fifteen views of CouponDetailActivity's layout into its fields. Clicks on the back image
 * and on the loading-status view both go to the activity's single onClick(View), which tells them
 * apart by view id. Each lookup uses ButterKnife's Finder, which requires the view to exist; the
 * quoted text names the field and method for its error message. reset sets every bound field back
 * to null.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class CouponDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.CouponDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
        target.mImgBackActionBarTop = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        // Passes the clicked view through so onClick can switch on its id.
                        target.onClick(p0);
                    }
                });
        target.mTvTitleActionBarTop = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
        // The loading-status view also takes taps; the activity uses them to retry the request.
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
        // Cast to LoadStateView, so the layout must declare that type under this id or the cast
        // throws.
        target.mLayoutLoadingStatus = (LoadStateView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The remaining views are only bound; the activity fills them with coupon data and takes
        // no clicks from them.
        target.mLayoutUiContainer = (LinearLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
        target.mIvCompanyLogo = (ImageView) finder.findRequiredView(source, R.id.iv_company_logo, "field 'mIvCompanyLogo'");
        target.mTvCompanyName = (TextView) finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
        target.mTvDeductibleAmountCoupon = (TextView) finder.findRequiredView(source, R.id.tv_deductible_amount_coupon, "field 'mTvDeductibleAmountCoupon'");
        target.mTvMoneyUnit = (TextView) finder.findRequiredView(source, R.id.tv_money_unit, "field 'mTvMoneyUnit'");
        target.mTvDiscountUnit = (TextView) finder.findRequiredView(source, R.id.tv_discount_unit, "field 'mTvDiscountUnit'");
        target.mTvTypeDiscount = (TextView) finder.findRequiredView(source, R.id.tv_type_discount, "field 'mTvTypeDiscount'");
        target.mTvCardCode = (TextView) finder.findRequiredView(source, R.id.tv_card_code, "field 'mTvCardCode'");
        target.mTvCouponName = (TextView) finder.findRequiredView(source, R.id.tv_coupon_name, "field 'mTvCouponName'");
        target.mTvUseLimit = (TextView) finder.findRequiredView(source, R.id.tv_use_limit, "field 'mTvUseLimit'");
        target.mTvEffectiveTime = (TextView) finder.findRequiredView(source, R.id.tv_effective_time, "field 'mTvEffectiveTime'");
        target.mTvProductLimit = (TextView) finder.findRequiredView(source, R.id.tv_product_limit, "field 'mTvProductLimit'");
    }

    /**
     * Nulls all fifteen fields; the listeners set in inject stay on the views.
     */
    public static void reset(com.bravalin.o.personal.CouponDetailActivity target) {
        target.mImgBackActionBarTop = null;
        target.mTvTitleActionBarTop = null;
        target.mLayoutLoadingStatus = null;
        target.mLayoutUiContainer = null;
        target.mIvCompanyLogo = null;
        target.mTvCompanyName = null;
        target.mTvDeductibleAmountCoupon = null;
        target.mTvMoneyUnit = null;
        target.mTvDiscountUnit = null;
        target.mTvTypeDiscount = null;
        target.mTvCardCode = null;
        target.mTvCouponName = null;
        target.mTvUseLimit = null;
        target.mTvEffectiveTime = null;
        target.mTvProductLimit = null;
    }
}
