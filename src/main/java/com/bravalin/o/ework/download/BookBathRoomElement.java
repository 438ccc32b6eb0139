/*
 * Describes the shower booking request. The caller sets the day, the gender and the time slot id,
 * and generateParams turns them, together with the cached token and project id, into form pairs.
 * parseResponse only logs the reply and keeps nothing from it.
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
 * Books a shower time slot; the reply tells the price to pay and the order ids. Code "e01" refuses with a reason.
 */
public class BookBathRoomElement extends BaseElement {

    private final String TAG = "BookBathRoomElement";

    private String mUrl;

    private String mAction = "Action.BookBathRoom" + System.currentTimeMillis();

    private String mSubDate;
    /**
     * Defaults to false, so the request is sent as woman ("2") if setGender is never called.
     */
    private boolean mGender;
    private String mTimerangeId;

    public void setSubDate(String subDate) {
        mSubDate = subDate;
    }

    /**
     * true = man, false = woman.
     */
    public void setGender(boolean man) {
        mGender = man;
    }

    public void setTimerangeId(String timerangeId) {
        mTimerangeId = timerangeId;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows it only after getUrl has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/bathroom/book";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        // Setters that were never called leave null values, and these are still added as pairs
        // rather than left out.
        params.add(new BasicNameValuePair("subDate", mSubDate));
        // Gender goes out as "1" for man and "2" for woman.
        params.add(new BasicNameValuePair("gender", mGender ? "1" : "2"));
        params.add(new BasicNameValuePair("timerangeId", mTimerangeId));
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
