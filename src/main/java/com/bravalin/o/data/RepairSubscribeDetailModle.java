/*
 * Read-only record of one repair or complaint order: ids, status, subject, payment amounts,
 * images, service time, address, votes and contacts. status is the only int. Every other value,
 * amounts and counts included, stays a string as received, so callers parse notPay, payPrice,
 * upnum, downnum and appraisalNum before any arithmetic. No field has a setter.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 报修 / 投诉详情：status 3 待评价 6 待确认，incidentState 处理状态，notPay 待付金额，actualId 支付单 id，
 * imgId 逗号分隔的图片，upnum/downnum 赞 / 踩数，vendor 服务商，contactVal/contactTel 联系电话
 */
public class RepairSubscribeDetailModle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The four ids that start here are opaque strings that are passed back as received.
     */
    private String subId;
    private String busId;
    private String woId;
    private String busStepId;
    /**
     * Reads 0 unless set, a value outside the documented states 3 and 6.
     */
    private int status;
    private String subject;
    private String description;
    private String notPay;
    private String payPrice;
    private String actualId;
    /**
     * Holds several image ids packed into one string, which the caller splits on commas.
     */
    private String imgId;
    /**
     * A flag kept as a string rather than a boolean, so it is tested by text comparison.
     */
    private String isSelfOrder;
    private String incidentCode;
    private String incidentState;
    /**
     * Service time and weekday arrive as separate strings, and nothing here checks that they
     * agree.
     */
    private String expectedServiceTime;
    private String weekDay;
    private String businessCode;
    private String addr;
    private String upnum;
    private String downnum;
    private String appraisalNum;
    private String cusName;
    private String contactVal;
    private String contactTel;
    private String vendor;

    public String getSubId() {
        return subId;
    }

    public String getBusId() {
        return busId;
    }

    public String getWoId() {
        return woId;
    }

    public String getBusStepId() {
        return busStepId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getNotPay() {
        return notPay;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getActualId() {
        return actualId;
    }

    public String getImgId() {
        return imgId;
    }

    public String getIsSelfOrder() {
        return isSelfOrder;
    }

    public String getIncidentCode() {
        return incidentCode;
    }

    public String getIncidentState() {
        return incidentState;
    }

    public String getExpectedServiceTime() {
        return expectedServiceTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getAddr() {
        return addr;
    }

    public String getUpnum() {
        return upnum;
    }

    public String getDownnum() {
        return downnum;
    }

    public String getAppraisalNum() {
        return appraisalNum;
    }

    public String getCusName() {
        return cusName;
    }

    public String getContactVal() {
        return contactVal;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getVendor() {
        return vendor;
    }
}
