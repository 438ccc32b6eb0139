/*
 * Describes the visit-booking request for the shared download layer. getUrl builds the endpoint
 * from the welfare server root, generateParams assembles the form fields and getAction supplies
 * this instance's tag. Callers set the five visit fields with setParams before the request is
 * built, and the reply is only logged.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Books a visit of the e-work centre for a number of people, a date and a time.
 */
public class VisitBookElement extends BaseElement {

    private final String TAG = "VisitBookElement";

    private String mUrl;

    /**
     * Fixed when the instance is created, so each element keeps one action string for its whole
     * life; two elements created in the same millisecond share the same string.
     */
    private String mAction = "Action.VisitBook" + System.currentTimeMillis();

    private String mNumber;
    private String mDate;
    private String mTime;
    private String mName;
    private String mPhone;

    public void setParams(String number, String date, String time, String name, String phone) {
        mNumber = number;
        mDate = date;
        mTime = time;
        mName = name;
        mPhone = phone;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/visit/book";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Token and project id are read from the cache when the parameters are built, not when
        // setParams runs; the visit fields stay null if setParams was never called.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("number", mNumber));
        params.add(new BasicNameValuePair("date", mDate));
        params.add(new BasicNameValuePair("time", mTime));
        params.add(new BasicNameValuePair("name", mName));
        params.add(new BasicNameValuePair("phone", mPhone));
        // The statistics fields are appended after all the booking fields.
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
