package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 推送打开的商品详情：商品及其商家
 */
public class PushProductDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PushProductDetailModel";

    private ProductDetailModel productDetail;
    private FoodCompanyModel company;

    public ProductDetailModel getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductDetailModel productDetail) {
        this.productDetail = productDetail;
    }

    public FoodCompanyModel getCompany() {
        return company;
    }

    public void setCompany(FoodCompanyModel company) {
        this.company = company;
    }

    public void print() {
        if (productDetail != null) {
            productDetail.print();
        } else {
            LogUtils.d(TAG, "productDetail:null");
        }
        if (company != null) {
            company.print();
        } else {
            LogUtils.d(TAG, "company:null");
        }
    }
}
