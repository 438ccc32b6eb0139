package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 商家的一个商品；dataType 1 为列表尾行
 */
public class CompanyProductModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "CompanyProductModel";

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String productName;
    private String productImgPath;
    private String price;
    private String originalPrice;
    private String unit;
    private String sales;

    public CompanyProductModel() {
    }

    public CompanyProductModel(int dataType) {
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "productImgPath=" + productImgPath);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "originalPrice=" + originalPrice);
        LogUtils.d(TAG, "unit=" + unit);
        LogUtils.d(TAG, "sales=" + sales);
    }
}
