/*
 * Read-only product record that mixes float prices with string counts and ratings. Only isLike can
 * change here, through setIsLike, so a favourite toggle can be shown without reloading the
 * product. Prices are 0.0 unless set, and an originalPrice of 0 means no original price to show.
 * productImage packs several image paths into one string, which callers split on commas.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品：averageVal 平均评分（数字字符串），originalPrice 原价（0 为无），lowestPrice 起送价，
 * productImage 逗号分隔的图片，isLike 1 已收藏，paidItemList 附加费用，actId/actType 抢购 / 团购活动
 */
public class ProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public String getProductName() {
        return productName;
    }

    public String getAverageVal() {
        return averageVal;
    }

    public String getSales() {
        return sales;
    }

    public String getAverageTime() {
        return averageTime;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Accepts any int, but only 1 means favourited, so passing 0 clears the mark.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public List<OrderPayItemDetailModel> getPaidItemList() {
        return paidItemList;
    }

    public String getActId() {
        return actId;
    }

    public String getActType() {
        return actType;
    }
}
