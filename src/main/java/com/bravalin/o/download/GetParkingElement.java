/*
 * Posts a subtime value with the cached token to the invitation parking path and turns the JSON
 * reply into a RetGetParking. The result lives in mRetGetParking. It is null before parseResponse
 * runs, replaced on each parse, and released by clear, so getRet must be read after parsing and
 * before clearing.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetGetParking;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetParkingElement extends BaseElement {

    private final String TAG = "GetParking";
    private String mAction = "Action.GetParking" + System.currentTimeMillis();
    private String mUrl;

    private RetGetParking mRetGetParking;

    @Deprecated
    private String mToken;
    private String mSubTime;

    @Deprecated
    public void setFixedParams(String token) {
        this.mToken = token;
    }

    /**
     * Sent as the "subtime" parameter; if this is never called, the pair has a null value.
     */
    public void setParams(String subtime) {
        this.mSubTime = subtime;
    }

    public RetGetParking getRet() {
        return mRetGetParking;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/getParking";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("subtime", mSubTime));
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            // Created before parsing, so a reply that is not valid JSON still leaves a fresh
            // RetGetParking with none of the three fields set, rather than null.
            mRetGetParking = new RetGetParking();
            JSONObject ret = new JSONObject(response);
            // optString yields "" for a missing key, so {"code":"0"} gives code "0" with empty
            // describe and data. A nested data object is kept as its JSON text.
            mRetGetParking.setCode(ret.optString("code"));
            mRetGetParking.setDescribe(ret.optString("describe"));
            mRetGetParking.setData(ret.optString("data"));
            mRetGetParking.print();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After this, getRet returns null until the next response is parsed.
        if (mRetGetParking != null) {
            mRetGetParking.clear();
            mRetGetParking = null;
        }
    }
}
