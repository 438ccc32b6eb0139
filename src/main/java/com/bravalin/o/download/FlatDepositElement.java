/*
 * Builds the request for one room's deposit and turns the server's reply into a RetFlatDeposit.
 * The caller sets the room id with setParams. getUrl, generateParams and getAction then describe
 * the request, and the reply text goes to parseResponse, or a bare data text goes to
 * parseResponseData. Both parse methods route through fillData, which can replace mRet outright.
 * getRet returns that object until clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFlatDeposit;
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
 * Fetches the room name and deposit of a flat before it is reserved.
 */
public class FlatDepositElement extends BaseElement {

    private final String TAG = "FlatDepositElement";

    private String mUrl;

    /**
     * Each instance gets its own action name, formed from the clock in milliseconds at the moment
     * it is built.
     */
    private String mAction = "Action.FlatDeposit" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mRoomId;

    private RetFlatDeposit mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String roomId) {
        mRoomId = roomId;
    }

    public RetFlatDeposit getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/flat/getFlatDeposit";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token sent is read from CacheUtils each time the params are built.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("roomId", mRoomId));
        // addStatParams appends further pairs to this same list, so they are part of what is
        // logged and returned.
        CacheUtils.addStatParams(params);
        // mUrl is assigned only in getUrl, so this log shows the url only if getUrl ran first.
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
            // mRet is replaced before parsing, so if the reply is not JSON, getRet gives a fresh
            // empty object rather than an earlier result.
            mRet = new RetFlatDeposit();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString hands a nested object back as JSON text, which Gson can read.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Code and describe are set after fillData because fillData may swap mRet for the
            // parsed object; set earlier, they would be lost with the replaced one.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {roomName, deposit} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetFlatDeposit();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // If Gson yields null, mRet keeps the empty object set by the caller; a parse error goes
        // up to the caller's catch.
        RetFlatDeposit deposit = new Gson().fromJson(data, RetFlatDeposit.class);
        if (deposit != null) {
            mRet = deposit;
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After clear, getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
