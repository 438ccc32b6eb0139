package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的优惠券：type1 未使用，type2 已使用，type3 已过期
 */
public class ProductCouponPersonalModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ProductCouponPersonalModel";

    private List<ProductCouponPersonalBaseModel> type1;
    private List<ProductCouponPersonalBaseModel> type2;
    private List<ProductCouponPersonalBaseModel> type3;

    public List<ProductCouponPersonalBaseModel> getType1() {
        return type1;
    }

    public void setType1(List<ProductCouponPersonalBaseModel> type1) {
        this.type1 = type1;
    }

    public List<ProductCouponPersonalBaseModel> getType2() {
        return type2;
    }

    public void setType2(List<ProductCouponPersonalBaseModel> type2) {
        this.type2 = type2;
    }

    public List<ProductCouponPersonalBaseModel> getType3() {
        return type3;
    }

    public void setType3(List<ProductCouponPersonalBaseModel> type3) {
        this.type3 = type3;
    }

    public void print() {
        if (type1 == null) {
            LogUtils.d(TAG, "type1:null");
        } else {
            LogUtils.d(TAG, "type1:size=" + type1.size());
            for (ProductCouponPersonalBaseModel item : type1) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (type2 == null) {
            LogUtils.d(TAG, "type2:null");
        } else {
            LogUtils.d(TAG, "type2:size=" + type2.size());
            for (ProductCouponPersonalBaseModel item : type2) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (type3 == null) {
            LogUtils.d(TAG, "type3:null");
        } else {
            LogUtils.d(TAG, "type3:size=" + type3.size());
            for (ProductCouponPersonalBaseModel item : type3) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}
