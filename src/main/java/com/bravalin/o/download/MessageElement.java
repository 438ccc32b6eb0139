/*
 * Requests one page of the user's messages from the personal-center server and reads the reply
 * into a RetMessage list. setParams chooses the page, and generateParams posts it with a fixed
 * page size. parseResponse or parseListResponse passes the data array through fillData. The result
 * stays in mRet until clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetMessage;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches one page of the user's messages.
 */
public class MessageElement extends BaseElement {

    private final String TAG = "MessageElement";

    private String mUrl;

    /**
     * The creation time in milliseconds is appended, so instances made in different milliseconds
     * get different action names.
     */
    private String mAction = "Action.Message" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mPageIndex;

    private RetMessage mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * pageIndex is sent as given, with no number or range check.
     */
    public void setParams(String pageIndex) {
        mPageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/getMessageList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        // The request always asks for 10 per page; callers have no way to change it.
        params.add(new BasicNameValuePair("pageSize", "10"));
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
            mRet = new RetMessage();
            // Replaced before parsing, so a reply that is not JSON still leaves a fresh result;
            // the exception is only printed.
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data array's JSON text, or an empty string when the key is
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

    /**
     * Reads the data text (a JSON array of messages) into getRet().
     */
    public RetMessage parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // Gson's unchecked parse errors reach the caller here, after mRet has already been
        // replaced.
        mRet = new RetMessage();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        List<RetMessage.MessageInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetMessage.MessageInfo>>() {
                }.getType());
        // Empty or missing data makes Gson return null, which is swapped for an empty list so
        // readers can iterate without a null check.
        mRet.setList(list == null ? new ArrayList<RetMessage.MessageInfo>() : list);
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
