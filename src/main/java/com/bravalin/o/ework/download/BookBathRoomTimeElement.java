/*
 * Describes the request for one day's shower time slots for one gender. The caller sets the day
 * and gender, and generateParams sends them with the cached token and project id. parseResponse
 * only logs the reply and keeps nothing from it.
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
 * Fetches the shower time slots of a day for men or women.
 */
public class BookBathRoomTimeElement extends BaseElement {

    private final String TAG = "BookBathRoomTimeElement";

    private String mUrl;

    private String mAction = "Action.BookBathRoomTime" + System.currentTimeMillis();

    private String mSubDate;
    /**
     * Defaults to false, so the slots for women ("2") are asked for if setGender is never called.
     */
    private boolean mGender;

    public void setSubDate(String subDate) {
        mSubDate = subDate;
    }

    /**
     * true = man, false = woman.
     */
    public void setGender(boolean man) {
        mGender = man;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows it only after getUrl has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/bathroom/getTimeList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("subDate", mSubDate));
        // Gender goes out as "1" for man and "2" for woman.
        params.add(new BasicNameValuePair("gender", mGender ? "1" : "2"));
        CacheUtils.addStatParams(params);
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
