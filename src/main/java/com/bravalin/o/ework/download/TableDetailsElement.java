/*
 * Fetches one desk by id and turns the JSON reply into a RetTableDetails kept in mRet.
 * parseResponse reads the full reply, while parseResponseData reads only the data text. Both start
 * a fresh result and share fillData, which has Gson map the data object to TableDetailsInfo. clear
 * empties and drops the result, so getRet returns null until the next parse.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.ework.data.RetTableDetails;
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
 * Fetches one desk (office) with its pictures, labels and location.
 */
public class TableDetailsElement extends BaseElement {

    private final String TAG = "TableDetailsElement";

    private String mUrl;

    private String mAction = "Action.TableDetails" + System.currentTimeMillis();

    private String mTableId;

    private RetTableDetails mRet;

    public void setParams(String tableId) {
        mTableId = tableId;
    }

    public RetTableDetails getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/table/getTableDetails";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mTableId));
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
            // A fresh result for each parse means nothing from an earlier reply survives, even if
            // this parse fails.
            mRet = new RetTableDetails();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data object as JSON text, or an empty string when the key is
                // missing; Gson maps empty text to null, so info is then null without an
                // exception.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            // Text that is not JSON lands here, and mRet stays the empty result made above, with
            // no code or describe.
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (one desk) into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetTableDetails();
            fillData(data);
        } catch (Exception e) {
            // Bad data text is only printed; mRet stays the fresh result made above, with no info.
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Gson fills TableDetailsInfo by field name and throws on malformed JSON, which each
        // caller catches.
        mRet.setInfo(new Gson().fromJson(data, RetTableDetails.TableDetailsInfo.class));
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
