/*
 * Builds the form request for one page of the user's order list and turns the reply into a
 * RetSubScribeList. The caller sets the user and page with setFixedParams and setParams, may
 * narrow the state with setSubscribeStatus, and then getUrl and generateParams produce the
 * request. parseResponse reads a full {code, describe, data} reply, while parseListResponse reads
 * only the data array. Both pass the array through fillData into the same mRet, which clear
 * releases.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetSubScribeList;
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
 * Fetches one page of the user's orders, all or of one state ("2" unpaid, "6" to confirm,
 * "3" to rate).
 */
public class SubscribeListElement extends BaseElement {

    private final String TAG = "SubscribeListElement";

    private String mUrl;

    private String mAction = "Action.SubscribeList" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mPageIndex;
    private String mPageSize;
    /**
     * Sent as is when setSubscribeStatus is never called.
     */
    private String mSubscribeStatus = "ALL";

    private RetSubScribeList mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public void setParams(String pageIndex, String pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    /**
     * "ALL", or one order state.
     */
    public void setSubscribeStatus(String subscribeStatus) {
        mSubscribeStatus = subscribeStatus;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here and is logged by generateParams, so getUrl has to run first for
        // that log to show the address.
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/subscribe/getSubscribeList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token comes from CacheUtils when the list is built, not from setFixedParams. A null
        // page index or size is still added and goes out as an empty value.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        params.add(new BasicNameValuePair("subscribeStatus", mSubscribeStatus));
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
            // mRet is replaced before parsing, so a reply that is not JSON leaves a fresh
            // RetSubScribeList with no code or describe.
            mRet = new RetSubScribeList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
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
     * Reads the data text (a JSON array of orders) into getRet().
     */
    public RetSubScribeList parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetSubScribeList();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // A missing data field arrives as an empty string, and JSON null arrives as the text
        // "null". Gson yields null for both, which becomes an empty list. A data value that is not
        // an array makes Gson throw before setList is reached.
        List<RetSubScribeList.SubScribeInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetSubScribeList.SubScribeInfo>>() {
                }.getType());
        mRet.setList(list == null ? new ArrayList<RetSubScribeList.SubScribeInfo>() : list);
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
