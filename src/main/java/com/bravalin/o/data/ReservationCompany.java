/*
 * Read-only entry for a company that takes online bookings, also usable as a marker row in its
 * list. The no-argument constructor leaves dataType at 0 for a real company. The int constructor
 * creates a placeholder, e.g. 1 for the footer, whose name, address, deposit and other fields stay
 * null. deposit is a string to parse before use.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 可在线预约的商家：deposit 订金（数字字符串），overdueTime 预约保留时长说明；dataType 1 为列表尾行
 */
public class ReservationCompany implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getOverdueTime() {
        return overdueTime;
    }
}
