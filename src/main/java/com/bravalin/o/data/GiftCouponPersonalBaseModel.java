/*
 * One gift coupon owned by the user, also usable as a marker row in its list. dataType starts at
 * 5, so an instance from the no-argument constructor reports 5 until the field is set another way.
 * useStatus is the only field with a setter, which lets the caller move a coupon between states
 * locally.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 我的礼品券：useStatus 2 未使用 3 已使用 4 已过期；dataType 5 为普通行，1 为列表尾行
 */
public class GiftCouponPersonalBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 5;
    private String id;
    private String productName;
    private String receiveId;
    private String beginTime;
    private String endTime;
    private String imgUrl;
    private int useStatus;

    public GiftCouponPersonalBaseModel() {
    }

    /**
     * Builds a marker row, e.g. 1 for the list footer, whose coupon fields stay null and whose
     * useStatus stays 0.
     */
    public GiftCouponPersonalBaseModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }
}
