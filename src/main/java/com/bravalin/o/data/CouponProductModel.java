package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品可领的优惠券：type1 可领取，type2 已领取
 */
public class CouponProductModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "CouponProductModel";

    private List<CouponBaseModel> type1;
    private List<CouponBaseModel> type2;

    public List<CouponBaseModel> getType1() {
        return type1;
    }

    public void setType1(List<CouponBaseModel> type1) {
        this.type1 = type1;
    }

    public List<CouponBaseModel> getType2() {
        return type2;
    }

    public void setType2(List<CouponBaseModel> type2) {
        this.type2 = type2;
    }

    public void print() {
        if (type1 == null) {
            LogUtils.d(TAG, "type1:null");
        } else {
            LogUtils.d(TAG, "type1:size=" + type1.size());
            for (CouponBaseModel item : type1) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (type2 == null) {
            LogUtils.d(TAG, "type2:null");
        } else {
            LogUtils.d(TAG, "type2:size=" + type2.size());
            for (CouponBaseModel item : type2) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}
