/*
 * Holds a product's two coupon lists, one per claim state; both stay null until filled, since no
 * constructor or setter sets them.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品可领的优惠券：type1 可领取，type2 已领取
 */
public class CouponProductModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CouponBaseModel> type1;
    private List<CouponBaseModel> type2;

    public List<CouponBaseModel> getType1() {
        return type1;
    }

    public List<CouponBaseModel> getType2() {
        return type2;
    }
}
