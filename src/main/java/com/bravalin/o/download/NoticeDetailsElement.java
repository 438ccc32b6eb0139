/*
 * Fetches one notice by id from the notice server and maps the reply's data object onto a
 * RetNoticeDetails. generateParams sends the id with the token from CacheUtils. parseResponse is
 * the class's only reader, and it stores code and describe even when the data part is missing or
 * fails to map. getRet returns the result until clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches one notice with its text and pictures.
 */
public class NoticeDetailsElement extends BaseElement {

    private final String TAG = "NoticeDetailsElement";

    private String mUrl;

    /**
     * The creation time in milliseconds is appended, so instances made in different milliseconds
     * get different action names.
     */
    private String mAction = "Action.NoticeDetails" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mId;

    private RetNoticeDetails mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String id) {
        mId = id;
    }

    /**
     * Null before parseResponse and after clear.
     */
    public RetNoticeDetails getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_NOTICE + "/prm/announcement/detail";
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

    /**
     * Reads the whole reply {code, describe, data} into getRet().
     */
    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            // Replaced before parsing, so a reply that is not JSON still leaves a fresh result;
            // the exception is only printed.
            mRet = new RetNoticeDetails();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data object's JSON text, or an empty string when the key is
                // missing.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Gson reads the empty text of a missing data key as null, so the notice info ends up
        // null; a data value that does not fit NoticeDetailsInfo throws and is logged as no data.
        mRet.setNoticeInfo(new Gson().fromJson(data, RetNoticeDetails.NoticeDetailsInfo.class));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
