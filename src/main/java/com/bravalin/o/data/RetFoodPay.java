/*
 * Returns the two ids created by placing an order, beside RetBase's result fields. Both ids have
 * getters only; print appends them to the base lines and clear nulls both.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 老版订餐下单的返回：支付单 id 与订单 id
 */
public class RetFoodPay extends RetBase {
    private static final String TAG = "FoodPay";

    /**
     * Null until filled from the reply, and again after clear.
     */
    private String payId;
    private String subscribeId;

    public RetFoodPay() {
        super(TAG);
    }

    public String getPayId() {
        return payId;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    @Override
    public void print() {
        super.print();
        LogUtils.d(TAG, "payId=" + payId);
        LogUtils.d(TAG, "subscribeId=" + subscribeId);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        payId = null;
        subscribeId = null;
    }
}
