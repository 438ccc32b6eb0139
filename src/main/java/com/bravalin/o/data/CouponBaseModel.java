package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 优惠券：deductibleAmount 抵扣金额（折扣券为折扣），purchaseAmountString 使用条件说明，
 * effectiveTime/ineffectiveTime 有效期，discountCoupon 是否折扣券，achievableStatus 0 可领取 1 已领取；dataType 1 为列表尾行
 */
public class CouponBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "CouponBaseModel";

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String title;
    private String imgUrl;
    private String deductibleAmount;
    private String purchaseAmountString;
    private String describeContent;
    private String effectiveTime;
    private String ineffectiveTime;
    private boolean discountCoupon;
    private int achievableStatus;

    public CouponBaseModel() {
    }

    public CouponBaseModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeductibleAmount() {
        return deductibleAmount;
    }

    public void setDeductibleAmount(String deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }

    public String getPurchaseAmountString() {
        return purchaseAmountString;
    }

    public void setPurchaseAmountString(String purchaseAmountString) {
        this.purchaseAmountString = purchaseAmountString;
    }

    public String getDescribeContent() {
        return describeContent;
    }

    public void setDescribeContent(String describeContent) {
        this.describeContent = describeContent;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getIneffectiveTime() {
        return ineffectiveTime;
    }

    public void setIneffectiveTime(String ineffectiveTime) {
        this.ineffectiveTime = ineffectiveTime;
    }

    public boolean isDiscountCoupon() {
        return discountCoupon;
    }

    public void setDiscountCoupon(boolean discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public int getAchievableStatus() {
        return achievableStatus;
    }

    public void setAchievableStatus(int achievableStatus) {
        this.achievableStatus = achievableStatus;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "title=" + title);
        LogUtils.d(TAG, "imgUrl=" + imgUrl);
        LogUtils.d(TAG, "deductibleAmount=" + deductibleAmount);
        LogUtils.d(TAG, "purchaseAmountString=" + purchaseAmountString);
        LogUtils.d(TAG, "describeContent=" + describeContent);
        LogUtils.d(TAG, "effectiveTime=" + effectiveTime);
        LogUtils.d(TAG, "ineffectiveTime=" + ineffectiveTime);
        LogUtils.d(TAG, "discountCoupon=" + discountCoupon);
        LogUtils.d(TAG, "achievableStatus=" + achievableStatus);
    }
}
