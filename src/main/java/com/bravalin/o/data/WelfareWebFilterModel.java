/*
 * Holds one JSON instruction taken from a welfare page link as a serializable, getter-only value:
 * the boolean flags choose between the education, payment and share cases, and the strings carry
 * the product, schedule and payment details. The invoice flag appears twice: getIsInvoice returns
 * the raw text and isInvoice() reduces it to a boolean.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 福利网页中链接携带的 JSON 指令：isEdu 教育类（isEducationOnline 直接支付，isSignIn 报名，isContinuPay 继续支付），
 * isEduShare 分享；isInvoice "1" 可开发票；price 金额（数字字符串）
 */
public class WelfareWebFilterModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean isEdu;
    private boolean isEducationOnline;
    private boolean isSignIn;
    private boolean isContinuPay;
    private boolean isEduShare;
    /**
     * Stored as text rather than boolean, so only the exact string "1" counts as allowing an
     * invoice; "true", " 1" or null all count as no.
     */
    private String isInvoice;
    private String productId;
    private String type;
    private String title;
    private String head;
    private String address;
    private String begTime;
    private String endTime;
    /**
     * Not parsed here; getPrice returns the raw text, which may be null or not a number at all.
     */
    private String price;
    private String subId;
    private String payId;
    private String imgId;
    private String url;

    public boolean isEdu() {
        return isEdu;
    }

    public boolean isEducationOnline() {
        return isEducationOnline;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public boolean isContinuPay() {
        return isContinuPay;
    }

    public boolean isEduShare() {
        return isEduShare;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHead() {
        return head;
    }

    public String getAddress() {
        return address;
    }

    public String getBegTime() {
        return begTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrice() {
        return price;
    }

    public String getSubId() {
        return subId;
    }

    public String getPayId() {
        return payId;
    }

    public String getImgId() {
        return imgId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True when the product allows an invoice ("1").
     */
    public boolean isInvoice() {
        // Putting the constant first lets a null isInvoice return false instead of throwing.
        return "1".equals(isInvoice);
    }
}
