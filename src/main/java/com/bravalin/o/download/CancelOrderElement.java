/*
 * Request element for cancelling an invitation. setParams supplies the id, getUrl and
 * generateParams build the request, and parseResponse stores the code and describe in a
 * RetCancelOrder, which getRet returns until clear() drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetCancelOrder;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Cancels (deletes) an unpaid invitation order.
 */
public class CancelOrderElement extends BaseElement {

    private final String TAG = "CancelOrderElement";

    private String mUrl;

    /**
     * Fixed at construction; the timestamp makes the actions of instances created in different
     * milliseconds differ.
     */
    private String mAction = "Action.CancelOrder" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mId;

    private RetCancelOrder mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String id) {
        mId = id;
    }

    public RetCancelOrder getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows the URL only after getUrl has
        // run.
        mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/cancelInvitation";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token always comes from CacheUtils, not from setFixedParams.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
        // CacheUtils.addStatParams adds to the same list after the request's own pairs.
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
            // Created before parsing, so a malformed reply still leaves a non-null result with no
            // code; the exception is only printed.
            mRet = new RetCancelOrder();
            JSONObject ret = new JSONObject(response);
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After clear, getRet returns null until another reply is parsed.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
