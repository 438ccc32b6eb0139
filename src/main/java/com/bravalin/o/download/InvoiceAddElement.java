/*
 * Builds the POST that adds, updates or deletes one invoice title: setType picks the endpoint and
 * setParams fills the four fields. The token comes from the cache. The reply is only logged, and
 * so is the data text given to parseResponseData.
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
 * Adds, updates or deletes (setType 0/1/2) one of the user's invoice titles.
 */
public class InvoiceAddElement extends BaseElement {

    private final String TAG = "InvoiceAddElement";

    private String mUrl;

    private String mAction = "Action.InvoiceAdd" + System.currentTimeMillis();

    /**
     * Indexed by mType to build the endpoint name.
     */
    private static final String[] OPERATIONS = {"add", "update", "delete"};
    @Deprecated
    private String mToken;
    /**
     * Defaults to 0, so an element that is never given a type performs an add.
     */
    private int mType;

    private String mInvoiceType;
    private String mInvoiceName;
    private String mInvoiceDesc;
    private String mId;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * 0 = add, 1 = update, 2 = delete.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setParams(String invoiceType, String invoiceName, String invoiceDesc, String id) {
        mInvoiceType = invoiceType;
        mInvoiceName = invoiceName;
        mInvoiceDesc = invoiceDesc;
        mId = id;
    }

    @Override
    public String getUrl() {
        // For example, type 2 gives SERVER_PERSONAL + "/personalCenter/deleteInvoice"; a type
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/" + OPERATIONS[mType] + "Invoice";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // All four fields are sent for every operation, so an add still carries the id field,
        // which is null if it was not set.
        params.add(new BasicNameValuePair("invoiceType", mInvoiceType));
        params.add(new BasicNameValuePair("invoiceName", mInvoiceName));
        params.add(new BasicNameValuePair("invoiceDesc", mInvoiceDesc));
        params.add(new BasicNameValuePair("id", mId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    /**
     * The reply carries no data; the text is only logged.
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
