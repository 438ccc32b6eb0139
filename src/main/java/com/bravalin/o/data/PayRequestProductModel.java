/*
 * One product line for an order request. Values go in only through the constructors, and nothing
 * in this class reads them back.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 下单请求中的一个商品
 */
public class PayRequestProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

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
        // Delegates to the three-argument constructor for the common fields, then adds the spec
        // details; the short form leaves the three spec fields null.
        this(productId, price, num);
        this.specId = specId;
        this.specCode = specCode;
        this.specName = specName;
    }
}
