package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的礼品券：type1 未使用，type2 已使用，type3 已过期
 */
public class GiftCouponPersonalModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "GiftCouponPersonalModel";

    private List<GiftCouponPersonalBaseModel> type1;
    private List<GiftCouponPersonalBaseModel> type2;
    private List<GiftCouponPersonalBaseModel> type3;

    public List<GiftCouponPersonalBaseModel> getType1() {
        return type1;
    }

    public void setType1(List<GiftCouponPersonalBaseModel> type1) {
        this.type1 = type1;
    }

    public List<GiftCouponPersonalBaseModel> getType2() {
        return type2;
    }

    public void setType2(List<GiftCouponPersonalBaseModel> type2) {
        this.type2 = type2;
    }

    public List<GiftCouponPersonalBaseModel> getType3() {
        return type3;
    }

    public void setType3(List<GiftCouponPersonalBaseModel> type3) {
        this.type3 = type3;
    }

    public void print() {
        if (type1 == null) {
            LogUtils.d(TAG, "type1:null");
        } else {
            LogUtils.d(TAG, "type1:size=" + type1.size());
            for (GiftCouponPersonalBaseModel item : type1) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (type2 == null) {
            LogUtils.d(TAG, "type2:null");
        } else {
            LogUtils.d(TAG, "type2:size=" + type2.size());
            for (GiftCouponPersonalBaseModel item : type2) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (type3 == null) {
            LogUtils.d(TAG, "type3:null");
        } else {
            LogUtils.d(TAG, "type3:size=" + type3.size());
            for (GiftCouponPersonalBaseModel item : type3) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}
