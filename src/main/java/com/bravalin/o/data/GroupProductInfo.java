package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 团购商品：correctNumber 已参团人数，isEnd "0" 已结束
 */
public class GroupProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "GroupProductInfo";

    private String id;
    private String productName;
    private String correctNumber;
    private String price;
    private String img;
    private String isEnd;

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

    public String getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(String correctNumber) {
        this.correctNumber = correctNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "correctNumber=" + correctNumber);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "img=" + img);
        LogUtils.d(TAG, "isEnd=" + isEnd);
    }
}
