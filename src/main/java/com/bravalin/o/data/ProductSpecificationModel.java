package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 商品的一个规格：originalPrice 原价（0 为无），lowestNum 起购数量
 */
public class ProductSpecificationModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ProductSpecificationModel";

    private String id;
    private String specName;
    private String specCode;
    private float price;
    private float originalPrice;
    private String unit;
    private String productImage;
    private int lowestNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getLowestNum() {
        return lowestNum;
    }

    public void setLowestNum(int lowestNum) {
        this.lowestNum = lowestNum;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "specName=" + specName);
        LogUtils.d(TAG, "specCode=" + specCode);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "originalPrice=" + originalPrice);
        LogUtils.d(TAG, "unit=" + unit);
        LogUtils.d(TAG, "productImage=" + productImage);
        LogUtils.d(TAG, "lowestNum=" + lowestNum);
    }
}
