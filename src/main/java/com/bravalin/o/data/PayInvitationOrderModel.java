package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 访客邀请下单结果：订单 id、实付金额、支付单 id
 */
public class PayInvitationOrderModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PayInvitationOrderModel";

    private String subId;
    private float actualPrice;
    private String payActualId;
    private String paySubId;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getPayActualId() {
        return payActualId;
    }

    public void setPayActualId(String payActualId) {
        this.payActualId = payActualId;
    }

    public String getPaySubId() {
        return paySubId;
    }

    public void setPaySubId(String paySubId) {
        this.paySubId = paySubId;
    }

    public void print() {
        LogUtils.d(TAG, "subId=" + subId);
        LogUtils.d(TAG, "actualPrice=" + actualPrice);
        LogUtils.d(TAG, "payActualId=" + payActualId);
        LogUtils.d(TAG, "paySubId=" + paySubId);
    }
}
