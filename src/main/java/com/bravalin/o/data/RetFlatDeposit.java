/*
 * Holds deposit details for a flat as four plain strings next to RetBase's code and describe. No
 * setters exist, so the fields come only from field-level filling; print appends them after the
 * result lines and clear nulls all four.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 公寓定金：房间名、定金金额；预订后带回支付单 id 与订单 id
 */
public class RetFlatDeposit extends RetBase {
    private static final String TAG = "FlatDeposit";

    private String roomName;
    /**
     * The amount is kept as text; no numeric parsing happens here.
     */
    private String deposit;
    private String payId;
    private String subscribeId;

    public RetFlatDeposit() {
        super(TAG);
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDeposit() {
        return deposit;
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
        LogUtils.d(TAG, "roomName=" + roomName);
        LogUtils.d(TAG, "deposit=" + deposit);
        LogUtils.d(TAG, "payId=" + payId);
        LogUtils.d(TAG, "subscribeId=" + subscribeId);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        roomName = null;
        deposit = null;
        payId = null;
        subscribeId = null;
    }
}
