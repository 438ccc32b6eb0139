/*
 * Groups the user's gift coupons into three status lists. Each getter returns the stored list
 * itself or null; no empty list is made here, so callers null-check before iterating.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 我的礼品券：type1 未使用，type2 已使用，type3 已过期
 */
public class GiftCouponPersonalModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<GiftCouponPersonalBaseModel> type1;
    private List<GiftCouponPersonalBaseModel> type2;
    private List<GiftCouponPersonalBaseModel> type3;

    public List<GiftCouponPersonalBaseModel> getType1() {
        return type1;
    }

    public List<GiftCouponPersonalBaseModel> getType2() {
        return type2;
    }

    public List<GiftCouponPersonalBaseModel> getType3() {
        return type3;
    }
}
