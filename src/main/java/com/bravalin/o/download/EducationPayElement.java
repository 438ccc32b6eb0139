/*
 * Builds the course sign-up request. Setters fill the course, invoice and contact fields, and
 * getUrl returns the welfare-server endpoint. generateParams sends all twelve pairs in a fixed
 * order, followed by the stat pairs. parseResponse only logs the reply, so nothing from it is
 * stored on the instance.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs up for (and orders) an education course; the reply is "amount,payId,orderId".
 */
public class EducationPayElement extends BaseElement {

    private final String TAG = "EducationPayElement";

    private String mUrl;

    /**
     * Fixed per instance from the clock at construction.
     */
    private String mAction = "Action.EducationPay" + System.currentTimeMillis();

    /**
     * These six course fields have no defaults and hold null until their setters run.
     */
    private String mProductId;
    private String mType;
    private String mSubject;
    private String mTrainAddress;
    private String mBegTime;
    private String mEndTime;
    /**
     * Invoicing is off ("0") by default, and the four invoice and contact fields start as empty
     * strings rather than null. A sign-up without an invoice therefore needs only the course
     * setters.
     */
    private String mIsInvoice = "0";
    private String mInvoiceId = "";
    private String mInvoiceTitle = "";
    private String mContactName = "";
    private String mContactTel = "";

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setTrainAddress(String trainAddress) {
        mTrainAddress = trainAddress;
    }

    public void setBegTime(String begTime) {
        mBegTime = begTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    /**
     * Stored as given and sent unchanged, so callers pass it in the same text form as the default
     * "0".
     */
    public void setIsInvoice(String isInvoice) {
        mIsInvoice = isInvoice;
    }

    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        mInvoiceTitle = invoiceTitle;
    }

    public void setContactName(String contactName) {
        mContactName = contactName;
    }

    public void setContactTel(String contactTel) {
        mContactTel = contactTel;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/education/signUp";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("productId", mProductId));
        params.add(new BasicNameValuePair("type", mType));
        params.add(new BasicNameValuePair("subject", mSubject));
        params.add(new BasicNameValuePair("trainAddress", mTrainAddress));
        params.add(new BasicNameValuePair("begTime", mBegTime));
        params.add(new BasicNameValuePair("endTime", mEndTime));
        // The invoice pairs are always sent, whether or not isInvoice turns invoicing on.
        params.add(new BasicNameValuePair("isInvoice", mIsInvoice));
        params.add(new BasicNameValuePair("invoiceId", mInvoiceId));
        params.add(new BasicNameValuePair("invoiceTitle", mInvoiceTitle));
        params.add(new BasicNameValuePair("contactName", mContactName));
        params.add(new BasicNameValuePair("contactTel", mContactTel));
        CacheUtils.addStatParams(params);
        // The URL appears as null here unless getUrl ran first.
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
