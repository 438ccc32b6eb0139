/*
 * Read-only specification of a product with its own id, name, code, price, unit, image and minimum
 * purchase count. Prices are floats and lowestNum is an int, and all of them read 0 when unset. An
 * originalPrice of 0 therefore shows no original price.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 商品的一个规格：originalPrice 原价（0 为无），lowestNum 起购数量
 */
public class ProductSpecificationModel implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public String getSpecName() {
        return specName;
    }

    public String getSpecCode() {
        return specCode;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getLowestNum() {
        return lowestNum;
    }
}
