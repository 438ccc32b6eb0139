/*
 * Asks for one user's personal info and keeps it as the PersonalInfo inside a RetPersonalInfo.
 * setFixedParams supplies the user id, and generateParams sends it with the cached token.
 * parseResponse builds the result and hands the data part to fillData, while code and describe
 * come from the whole reply. clear drops the result.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetPersonalInfo;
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
 * Fetches the user's personal info (name, nickname, head photo).
 */
public class PersonInfoElement extends BaseElement {

    private final String TAG = "PersonInfoElement";

    private String mUrl;

    private String mAction = "Action.PersonInfo" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;

    private RetPersonalInfo mRet;

    /**
     * Both values are stored, but only the user id is sent; the token field comes from CacheUtils
     * in generateParams.
     */
    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public RetPersonalInfo getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/personInfo";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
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
            // Created before parsing so that getRet is non-null after any reply, even one that is
            // not JSON.
            mRet = new RetPersonalInfo();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Empty data makes Gson return null, so the personal info becomes null; malformed
                // data throws into the catch, and code and describe are still read.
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
        // Only the inner info is replaced, so the same result instance receives code and describe
        // afterwards.
        mRet.setPersonalInfo(new Gson().fromJson(data, RetPersonalInfo.PersonalInfo.class));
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
