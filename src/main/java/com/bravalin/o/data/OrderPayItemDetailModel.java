package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 一项费用明细（如配送费、包装费）
 */
public class OrderPayItemDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "OrderPayItemDetailModel";

    private String itemName;
    private String price;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void print() {
        LogUtils.d(TAG, "itemName=" + itemName);
        LogUtils.d(TAG, "price=" + price);
    }
}
