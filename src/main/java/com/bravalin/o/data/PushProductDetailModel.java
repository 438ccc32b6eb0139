/*
 * Pairs a product detail with its owning company; both are read-only and null unless supplied.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 推送打开的商品详情：商品及其商家
 */
public class PushProductDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private ProductDetailModel productDetail;
    private FoodCompanyModel company;

    public ProductDetailModel getProductDetail() {
        return productDetail;
    }

    public FoodCompanyModel getCompany() {
        return company;
    }
}
