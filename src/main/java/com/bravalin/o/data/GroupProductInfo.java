/*
 * Read-only group-buy product whose counts, price and end flag stay strings as received. Callers
 * parse correctNumber and price themselves and compare isEnd with "0".
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 团购商品：correctNumber 已参团人数，isEnd "0" 已结束
 */
public class GroupProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "GroupProductInfo";

    /**
     * id has no getter; only print() reads it.
     */
    private String id;
    private String productName;
    private String correctNumber;
    private String price;
    private String img;
    private String isEnd;

    public String getProductName() {
        return productName;
    }

    public String getCorrectNumber() {
        return correctNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getIsEnd() {
        return isEnd;
    }

    /**
     * Writes all six fields to the debug log under TAG, one line each.
     */
    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "correctNumber=" + correctNumber);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "img=" + img);
        LogUtils.d(TAG, "isEnd=" + isEnd);
    }
}
