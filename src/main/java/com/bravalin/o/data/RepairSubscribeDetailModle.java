package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 报修 / 投诉详情：status 3 待评价 6 待确认，incidentState 处理状态，notPay 待付金额，actualId 支付单 id，
 * imgId 逗号分隔的图片，upnum/downnum 赞 / 踩数，vendor 服务商，contactVal/contactTel 联系电话
 */
public class RepairSubscribeDetailModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "RepairSubscribeDetailModle";

    private String subId;
    private String busId;
    private String woId;
    private String busStepId;
    private int status;
    private String subject;
    private String description;
    private String notPay;
    private String payPrice;
    private String actualId;
    private String imgId;
    private String isSelfOrder;
    private String incidentCode;
    private String incidentState;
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

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getWoId() {
        return woId;
    }

    public void setWoId(String woId) {
        this.woId = woId;
    }

    public String getBusStepId() {
        return busStepId;
    }

    public void setBusStepId(String busStepId) {
        this.busStepId = busStepId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotPay() {
        return notPay;
    }

    public void setNotPay(String notPay) {
        this.notPay = notPay;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getActualId() {
        return actualId;
    }

    public void setActualId(String actualId) {
        this.actualId = actualId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getIsSelfOrder() {
        return isSelfOrder;
    }

    public void setIsSelfOrder(String isSelfOrder) {
        this.isSelfOrder = isSelfOrder;
    }

    public String getIncidentCode() {
        return incidentCode;
    }

    public void setIncidentCode(String incidentCode) {
        this.incidentCode = incidentCode;
    }

    public String getIncidentState() {
        return incidentState;
    }

    public void setIncidentState(String incidentState) {
        this.incidentState = incidentState;
    }

    public String getExpectedServiceTime() {
        return expectedServiceTime;
    }

    public void setExpectedServiceTime(String expectedServiceTime) {
        this.expectedServiceTime = expectedServiceTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUpnum() {
        return upnum;
    }

    public void setUpnum(String upnum) {
        this.upnum = upnum;
    }

    public String getDownnum() {
        return downnum;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public String getAppraisalNum() {
        return appraisalNum;
    }

    public void setAppraisalNum(String appraisalNum) {
        this.appraisalNum = appraisalNum;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getContactVal() {
        return contactVal;
    }

    public void setContactVal(String contactVal) {
        this.contactVal = contactVal;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void print() {
        LogUtils.d(TAG, "subId=" + subId);
        LogUtils.d(TAG, "busId=" + busId);
        LogUtils.d(TAG, "woId=" + woId);
        LogUtils.d(TAG, "busStepId=" + busStepId);
        LogUtils.d(TAG, "status=" + status);
        LogUtils.d(TAG, "subject=" + subject);
        LogUtils.d(TAG, "description=" + description);
        LogUtils.d(TAG, "notPay=" + notPay);
        LogUtils.d(TAG, "payPrice=" + payPrice);
        LogUtils.d(TAG, "actualId=" + actualId);
        LogUtils.d(TAG, "imgId=" + imgId);
        LogUtils.d(TAG, "isSelfOrder=" + isSelfOrder);
        LogUtils.d(TAG, "incidentCode=" + incidentCode);
        LogUtils.d(TAG, "incidentState=" + incidentState);
        LogUtils.d(TAG, "expectedServiceTime=" + expectedServiceTime);
        LogUtils.d(TAG, "weekDay=" + weekDay);
        LogUtils.d(TAG, "businessCode=" + businessCode);
        LogUtils.d(TAG, "addr=" + addr);
        LogUtils.d(TAG, "upnum=" + upnum);
        LogUtils.d(TAG, "downnum=" + downnum);
        LogUtils.d(TAG, "appraisalNum=" + appraisalNum);
        LogUtils.d(TAG, "cusName=" + cusName);
        LogUtils.d(TAG, "contactVal=" + contactVal);
        LogUtils.d(TAG, "contactTel=" + contactTel);
        LogUtils.d(TAG, "vendor=" + vendor);
    }
}
