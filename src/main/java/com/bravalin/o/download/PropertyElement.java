/*
 * Builds the request for a building's unit list and turns the reply into a RetProperty. A caller
 * sets the build id, then getUrl and generateParams shape the POST, which sends the cached token,
 * the build id and the shared stat fields. parseResponse reads a full reply, and parseListResponse
 * reads only its data array. Both go through fillData, which writes into mRet, so each parse
 * replaces the previous result until clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetProperty;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the properties (units) of a building.
 */
public class PropertyElement extends BaseElement {

    private final String TAG = "PropertyElement";

    private String mUrl;

    /**
     * The time suffix gives each instance its own action name, though two elements built in the
     * same millisecond share one.
     */
    private String mAction = "Action.Property" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mBuildId;

    private RetProperty mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setBuildId(String buildId) {
        mBuildId = buildId;
    }

    public RetProperty getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // mUrl is only set here, so the log in generateParams shows null unless getUrl ran first.
        mUrl = ConfigUtils.SERVER_IDENTITY + "/dataSync/getPropertyList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token comes from the cache at send time, not from the deprecated mToken.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("buildId", mBuildId));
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
            // A fresh result is made before parsing, so a reply that is not JSON at all still
            // leaves an empty RetProperty in place of the old one.
            mRet = new RetProperty();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // If data is absent or not a JSON array, new JSONArray throws here and no list is
                // set.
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
     * Reads the data text (a JSON array of properties) into getRet().
     */
    public RetProperty parseListResponse(String data) throws JSONException {
        // Unlike parseResponse, a bad array is not caught here; the JSONException reaches the
        // caller, and mRet is left as a new RetProperty with no list.
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetProperty();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) throws JSONException {
        JSONArray array = new JSONArray(data);
        List<RetProperty.PropertyInfo> list = new ArrayList<RetProperty.PropertyInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so [{"id":"7","unitName":"A"},3] yields a
            // list of one.
            if (item != null) {
                RetProperty.PropertyInfo info = new RetProperty.PropertyInfo();
                info.setId(item.optString("id"));
                info.setUnitName(item.optString("unitName"));
                list.add(info);
            }
        }
        mRet.setList(list);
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
