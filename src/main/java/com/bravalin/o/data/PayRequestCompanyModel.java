/*
 * Collects one company's products for an order request. The constructor creates the product list
 * and there is no setter for it, so it is never null and callers add items to it directly.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单请求中的一个商家及其商品（以 JSON 提交）；courtesyCode 使用的优惠券
 */
public class PayRequestCompanyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyId;
    private String courtesyCode;
    private List<PayRequestProductModel> subProductFood;

    public PayRequestCompanyModel(String companyId) {
        this.companyId = companyId;
        this.subProductFood = new ArrayList<>();
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCourtesyCode(String courtesyCode) {
        this.courtesyCode = courtesyCode;
    }

    /**
     * Returns the live list rather than a copy; adding to it is how products join this company's
     * request.
     */
    public List<PayRequestProductModel> getSubProductFood() {
        return subProductFood;
    }
}
