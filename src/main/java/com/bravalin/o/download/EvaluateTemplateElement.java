/*
 * Fetches the rating items for one business and parses them into a RetEvaluateTemplate. setParams
 * stores the business id, and getUrl and generateParams build the subscribe-server request.
 * parseResponse or parseListResponse then fills the result that getRet returns. Both parse paths
 * create a new result and share fillData, which parses the JSON array with Gson and never stores a
 * null list. clear releases the result.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetEvaluateTemplate;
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
 * Fetches the rating items of a business, to be scored when an order or repair is rated.
 */
public class EvaluateTemplateElement extends BaseElement {

    private final String TAG = "EvaluateTemplateElement";

    private String mUrl;

    private String mAction = "Action.EvaluateTemplate" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mBusId;

    private RetEvaluateTemplate mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String busId) {
        mBusId = busId;
    }

    public RetEvaluateTemplate getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/evaluate/getEvaluateTemplate";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("busId", mBusId));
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
            // Made before the reply is parsed, so text that is not a JSON object leaves getRet
            // with a new result that has no code set, and only the stack trace is printed.
            mRet = new RetEvaluateTemplate();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data field as text even when the server sent an array, so
                // fillData always receives a string to parse.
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
     * Reads the data text (a JSON array of rating items) into getRet(), which keeps it.
     */
    public RetEvaluateTemplate parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // Errors from Gson propagate to the caller, who by then finds the old result replaced.
        mRet = new RetEvaluateTemplate();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        List<RetEvaluateTemplate.EvaluateInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetEvaluateTemplate.EvaluateInfo>>() {
                }.getType());
        // A null list from Gson is swapped for an empty one, so users of the result can iterate it
        // without a null check.
        mRet.setList(list == null ? new ArrayList<RetEvaluateTemplate.EvaluateInfo>() : list);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            // Nulled after clearing so that a later getRet returns null until the next parse.
            mRet = null;
        }
    }
}
