/*
 * Serializable coupon record in which achievableStatus is the only field with a setter, so a
 * coupon's claim state can be changed in place; the others are read-only.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 优惠券：deductibleAmount 抵扣金额（折扣券为折扣），purchaseAmountString 使用条件说明，
 * effectiveTime/ineffectiveTime 有效期，discountCoupon 是否折扣券，achievableStatus 0 可领取 1 已领取；dataType 1 为列表尾行
 */
public class CouponBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String title;
    private String imgUrl;
    /**
     * Amounts and dates are strings, and how deductibleAmount is read depends on discountCoupon.
     */
    private String deductibleAmount;
    private String purchaseAmountString;
    private String describeContent;
    private String effectiveTime;
    private String ineffectiveTime;
    private boolean discountCoupon;
    /**
     * An int with a default of 0, so a coupon whose status was never set reads as claimable.
     */
    private int achievableStatus;

    public CouponBaseModel() {
    }

    /**
     * Builds a row with only dataType set, for example 1 for the list footer; every other field
     * stays null, false or 0.
     */
    public CouponBaseModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDeductibleAmount() {
        return deductibleAmount;
    }

    public String getPurchaseAmountString() {
        return purchaseAmountString;
    }

    public String getDescribeContent() {
        return describeContent;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getIneffectiveTime() {
        return ineffectiveTime;
    }

    public boolean isDiscountCoupon() {
        return discountCoupon;
    }

    public int getAchievableStatus() {
        return achievableStatus;
    }

    public void setAchievableStatus(int achievableStatus) {
        this.achievableStatus = achievableStatus;
    }
}
