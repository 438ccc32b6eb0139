/*
 * Holds the three string values returned when a visitor invitation is created, each read and
 * written through a plain getter and setter. The constructor hands TAG to the base class. print
 * logs the base output first and then one debug line per field, and clear nulls all three fields.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 新建访客邀请的返回：邀请 id、支付单 id、应付金额
 */
public class RetNewInvitation extends RetBase {
    /**
     * One tag labels both the base-class output and the field lines written by print.
     */
    private static final String TAG = "NewInvitation";

    private String id;
    private String payId;
    private String price;

    public RetNewInvitation() {
        super(TAG);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public void print() {
        super.print();
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "payId=" + payId);
        LogUtils.d(TAG, "price=" + price);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        id = null;
        payId = null;
        price = null;
    }
}
