package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 可在线预约的商家：deposit 订金（数字字符串），overdueTime 预约保留时长说明；dataType 1 为列表尾行
 */
public class ReservationCompany implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ReservationCompany";

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String enterpriseId;
    private String enterpriseName;
    private String imgUrl;
    private String address;
    private String deposit;
    private String overdueTime;

    public ReservationCompany() {
    }

    public ReservationCompany(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public void print() {
        LogUtils.d(TAG, "enterpriseId=" + enterpriseId);
        LogUtils.d(TAG, "enterpriseName=" + enterpriseName);
        LogUtils.d(TAG, "imgUrl=" + imgUrl);
        LogUtils.d(TAG, "address=" + address);
        LogUtils.d(TAG, "deposit=" + deposit);
        LogUtils.d(TAG, "overdueTime=" + overdueTime);
    }
}
