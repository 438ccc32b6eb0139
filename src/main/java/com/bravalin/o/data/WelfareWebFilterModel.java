package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 福利网页中链接携带的 JSON 指令：isEdu 教育类（isEducationOnline 直接支付，isSignIn 报名，isContinuPay 继续支付），
 * isEduShare 分享；isInvoice "1" 可开发票；price 金额（数字字符串）
 */
public class WelfareWebFilterModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "WelfareWebFilterModel";

    private boolean isEdu;
    private boolean isEducationOnline;
    private boolean isSignIn;
    private boolean isContinuPay;
    private boolean isEduShare;
    private String isInvoice;
    private String productId;
    private String type;
    private String title;
    private String head;
    private String address;
    private String begTime;
    private String endTime;
    private String price;
    private String subId;
    private String payId;
    private String imgId;
    private String url;

    public boolean isEdu() {
        return isEdu;
    }

    public void setIsEdu(boolean isEdu) {
        this.isEdu = isEdu;
    }

    public boolean isEducationOnline() {
        return isEducationOnline;
    }

    public void setIsEducationOnline(boolean isEducationOnline) {
        this.isEducationOnline = isEducationOnline;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }

    public boolean isContinuPay() {
        return isContinuPay;
    }

    public void setIsContinuPay(boolean isContinuPay) {
        this.isContinuPay = isContinuPay;
    }

    public boolean isEduShare() {
        return isEduShare;
    }

    public void setIsEduShare(boolean isEduShare) {
        this.isEduShare = isEduShare;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBegTime() {
        return begTime;
    }

    public void setBegTime(String begTime) {
        this.begTime = begTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True when the product allows an invoice ("1").
     */
    public boolean isInvoice() {
        return "1".equals(isInvoice);
    }

    public void print() {
        LogUtils.d(TAG, "isEdu=" + isEdu);
        LogUtils.d(TAG, "isEducationOnline=" + isEducationOnline);
        LogUtils.d(TAG, "isSignIn=" + isSignIn);
        LogUtils.d(TAG, "isContinuPay=" + isContinuPay);
        LogUtils.d(TAG, "isEduShare=" + isEduShare);
        LogUtils.d(TAG, "isInvoice=" + isInvoice);
        LogUtils.d(TAG, "productId=" + productId);
        LogUtils.d(TAG, "type=" + type);
        LogUtils.d(TAG, "title=" + title);
        LogUtils.d(TAG, "head=" + head);
        LogUtils.d(TAG, "address=" + address);
        LogUtils.d(TAG, "begTime=" + begTime);
        LogUtils.d(TAG, "endTime=" + endTime);
        LogUtils.d(TAG, "price=" + price);
        LogUtils.d(TAG, "subId=" + subId);
        LogUtils.d(TAG, "payId=" + payId);
        LogUtils.d(TAG, "imgId=" + imgId);
        LogUtils.d(TAG, "url=" + url);
    }
}
