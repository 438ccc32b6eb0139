/*
 * Groups the user's coupons into three status lists. No list is built here, so a missing group
 * reads as null rather than empty, and callers null-check before iterating.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券：type1 未使用，type2 已使用，type3 已过期
 */
public class ProductCouponPersonalModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ProductCouponPersonalBaseModel> type1;
    private List<ProductCouponPersonalBaseModel> type2;
    private List<ProductCouponPersonalBaseModel> type3;

    public List<ProductCouponPersonalBaseModel> getType1() {
        return type1;
    }

    public List<ProductCouponPersonalBaseModel> getType2() {
        return type2;
    }

    public List<ProductCouponPersonalBaseModel> getType3() {
        return type3;
    }
}
