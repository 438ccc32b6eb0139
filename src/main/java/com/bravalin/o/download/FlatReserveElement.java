/*
 * Sends a reservation for a flat, with the user id, contact phone, deposit, an image value and a
 * type, and parses the reply into a RetFlatDeposit. The caller sets the user id with
 * setFixedParams and the rest with setParams before the request is built. parseResponse reads the
 * full reply, while parseResponseData reads a bare data text. Both go through fillData, which may
 * replace mRet with the object Gson builds. getRet holds that result until clear.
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
 * Reserves a flat with the tenant's ID photo; the reply gives the deposit's pay id and the order id.
 */
public class FlatReserveElement extends BaseElement {

    private final String TAG = "FlatReserveElement";

    private String mUrl;

    /**
     * Per-instance action name taken from the clock in milliseconds when the element is built.
     */
    private String mAction = "Action.FlatReserve" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mRoomName;
    private String mPhone;
    private String mDeposit;
    private String mImage;
    private String mType;

    private RetFlatDeposit mRet;

    /**
     * Only the user id reaches the request; the token sent is read from CacheUtils in
     * generateParams.
     */
    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    /**
     * All values are strings passed through unchanged, including the deposit amount and the image
     * text.
     */
    public void setParams(String roomName, String phone, String deposit, String image, String type) {
        mRoomName = roomName;
        mPhone = phone;
        mDeposit = deposit;
        mImage = image;
        mType = type;
    }

    public RetFlatDeposit getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/flat/reserveFlat";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read fresh from CacheUtils each time the list is built.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("roomName", mRoomName));
        params.add(new BasicNameValuePair("phone", mPhone));
        params.add(new BasicNameValuePair("deposit", mDeposit));
        params.add(new BasicNameValuePair("image", mImage));
        params.add(new BasicNameValuePair("type", mType));
        CacheUtils.addStatParams(params);
        // mUrl comes from getUrl, so it appears in this log only if getUrl was called first.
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
            // Resetting first means a reply that is not JSON leaves getRet with an empty object
            // instead of a previous reservation.
            mRet = new RetFlatDeposit();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString turns a nested data object back into JSON text for Gson.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // These setters run after fillData on purpose: fillData can replace mRet, and values
            // set before it would be dropped.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {payId, subscribeId} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Starts from an empty result, so a failed parse yields that empty object.
            mRet = new RetFlatDeposit();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // A null Gson result keeps the empty object; a syntax error propagates to the caller's
        // catch.
        RetFlatDeposit pay = new Gson().fromJson(data, RetFlatDeposit.class);
        if (pay != null) {
            mRet = pay;
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // Leaves getRet returning null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
