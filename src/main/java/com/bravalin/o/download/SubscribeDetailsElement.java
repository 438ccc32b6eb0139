package com.bravalin.o.download;

import com.bravalin.o.data.RetSubscribeDetails;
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
 * Fetches an order's detail: the order, its steps and appraisals, and (new order engine) the buttons
 * the user can press. SubscribeDetailsNewElement and SubscribeYgxyDetailsElement ask other paths for
 * the same reply.
 */
public class SubscribeDetailsElement extends BaseElement {

    private final String TAG = "SubscribeDetailsElement";

    private String mUrl;

    private String mAction = "Action.SubscribeDetails" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mId;

    private RetSubscribeDetails mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String id) {
        mId = id;
    }

    public RetSubscribeDetails getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + getPath();
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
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
            mRet = new RetSubscribeDetails();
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
     * Reads the data text {detailsInfo, appraisalList, buttonList} into getRet().
     */
    public RetSubscribeDetails parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetSubscribeDetails();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        RetSubscribeDetails details = new Gson().fromJson(data, RetSubscribeDetails.class);
        if (details != null) {
            mRet = details;
        }
    }

    /**
     * The path under SERVER_SUBSCRIBE this detail is asked from.
     */
    protected String getPath() {
        return "/subscribe/getSubscribeDetail";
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
