/*
 * Asks the welfare server to cancel one car rental order, by its id, with the cached token.
 * Neither parse method keeps anything from the reply; both only log it. Call setParams before
 * generateParams, or the id is sent as null.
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
 * Cancels a car rental order.
 */
public class RentCarCancelElement extends BaseElement {

    private final String TAG = "RentCarCancelElement";

    private String mUrl;

    /**
     * The time suffix keeps action names apart, except for instances made in the same millisecond.
     */
    private String mAction = "Action.RentCarCancel" + System.currentTimeMillis();

    private String mId;

    public void setParams(String id) {
        mId = id;
    }

    @Override
    public String getUrl() {
        // Stores mUrl, which generateParams logs, so getUrl must come first for that log to show
        // the URL.
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/cancel";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Success or failure is not recorded here, only logged.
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
