package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 我的礼品券：useStatus 2 未使用 3 已使用 4 已过期；dataType 5 为普通行，1 为列表尾行
 */
public class GiftCouponPersonalBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "GiftCouponPersonalBaseModel";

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

    public GiftCouponPersonalBaseModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "productName=" + productName);
        LogUtils.d(TAG, "receiveId=" + receiveId);
        LogUtils.d(TAG, "beginTime=" + beginTime);
        LogUtils.d(TAG, "endTime=" + endTime);
        LogUtils.d(TAG, "imgUrl=" + imgUrl);
        LogUtils.d(TAG, "useStatus=" + useStatus);
    }
}
