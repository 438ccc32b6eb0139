package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品：averageVal 平均评分（数字字符串），originalPrice 原价（0 为无），lowestPrice 起送价，
 * productImage 逗号分隔的图片，isLike 1 已收藏，paidItemList 附加费用，actId/actType 抢购 / 团购活动
 */
public class ProductModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ProductModel";

    private String id;
    private String productName;
    private String averageVal;
    private String sales;
    private String averageTime;
    private float price;
    private float originalPrice;
    private float lowestPrice;
    private String unit;
    private String productImage;
    private int isLike;
    private List<OrderPayItemDetailModel> paidItemList;
    private String actId;
    private String actType;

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

    public String getAverageVal() {
        return averageVal;
    }

    public void setAverageVal(String averageVal) {
        this.averageVal = averageVal;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(String averageTime) {
        this.averageTime = averageTime;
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

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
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

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<OrderPayItemDetailModel> getPaidItemList() {
        return paidItemList;
    }

    public void setPaidItemList(List<OrderPayItemDetailModel> paidItemList) {
        this.paidItemList = paidItemList;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "averageVal=" + averageVal);
        LogUtils.d(TAG, "sales=" + sales);
        LogUtils.d(TAG, "averageTime=" + averageTime);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "originalPrice=" + originalPrice);
        LogUtils.d(TAG, "lowestPrice=" + lowestPrice);
        LogUtils.d(TAG, "unit=" + unit);
        LogUtils.d(TAG, "productImage=" + productImage);
        LogUtils.d(TAG, "isLike=" + isLike);
        if (paidItemList == null) {
            LogUtils.d(TAG, "paidItemList:null");
        } else {
            LogUtils.d(TAG, "paidItemList:size=" + paidItemList.size());
            for (OrderPayItemDetailModel item : paidItemList) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "actId=" + actId);
        LogUtils.d(TAG, "actType=" + actType);
    }
}
