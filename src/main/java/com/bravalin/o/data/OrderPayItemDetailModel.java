/*
 * Read-only named charge whose price stays a string as received, so callers parse it before adding
 * it to any total.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 一项费用明细（如配送费、包装费）
 */
public class OrderPayItemDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemName;
    private String price;

    public String getItemName() {
        return itemName;
    }

    public String getPrice() {
        return price;
    }
}
