package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 下单请求中的一个商品
 */
public class PayRequestProductModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PayRequestProductModel";

    private String productId;
    private String price;
    private String num;
    private String specId;
    private String specCode;
    private String specName;

    public PayRequestProductModel(String productId, String price, String num) {
        this.productId = productId;
        this.price = price;
        this.num = num;
    }

    public PayRequestProductModel(String productId, String price, String num, String specId, String specCode,
            String specName) {
        this(productId, price, num);
        this.specId = specId;
        this.specCode = specCode;
        this.specName = specName;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getSpecId() {
        return specId;
    }

    public String getSpecCode() {
        return specCode;
    }

    public String getSpecName() {
        return specName;
    }

    public void print() {
        LogUtils.d(TAG, "productId=" + productId);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "num=" + num);
        LogUtils.d(TAG, "specId=" + specId);
        LogUtils.d(TAG, "specCode=" + specCode);
        LogUtils.d(TAG, "specName=" + specName);
    }
}
