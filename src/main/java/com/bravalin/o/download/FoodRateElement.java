/*
 * Fetches one page of a product's comments and parses them into a RetFoodRate. The comment items
 * use the EvaluationInfo type from RetFoodDetails. The caller sets product id, page number and
 * page size through setParams. parseResponse reads the full reply and catches its own errors,
 * while parseListResponse reads a bare JSON array, returns the result and lets errors reach the
 * caller. Both go through fillData, which stores the list on mRet in place.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.data.RetFoodRate;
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
 * Fetches one page of a product's comments.
 */
public class FoodRateElement extends BaseElement {

    private final String TAG = "FoodRateElement";

    private String mUrl;

    /**
     * Action name distinct per instance, taken from the clock in milliseconds at creation.
     */
    private String mAction = "Action.FoodRate" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mProductId;
    private String mPageNo;
    private String mPageSize;

    private RetFoodRate mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * Paging values are strings passed through unchanged, for example page "1" of size "10".
     */
    public void setParams(String productId, String pageNo, String pageSize) {
        mProductId = productId;
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/product/getEvaluationList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token sent comes from CacheUtils at build time.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("productId", mProductId));
        params.add(new BasicNameValuePair("pageNo", mPageNo));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        // Shared pairs are appended after the paging pairs.
        CacheUtils.addStatParams(params);
        // mUrl is set by getUrl, so this log shows it only after that call.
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
            // A fresh empty result is set first, so a reply that is not JSON leaves getRet with it
            // instead of an earlier page.
            mRet = new RetFoodRate();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString returns the data array as JSON text for Gson.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // fillData does not replace mRet, so code and describe sit on the same object as the
            // comment list.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (a JSON array of comments) into getRet().
     */
    public RetFoodRate parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // No try here: a Gson error leaves this empty object in mRet and propagates to the caller.
        mRet = new RetFoodRate();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // The TypeToken subclass supplies the full generic type List<EvaluationInfo> so Gson
        // builds those items.
        List<RetFoodDetails.EvaluationInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetFoodDetails.EvaluationInfo>>() {
                }.getType());
        // A null result becomes an empty list; a Gson exception skips this setter.
        mRet.setEvaluationList(list == null ? new ArrayList<RetFoodDetails.EvaluationInfo>() : list);
    }

    public RetFoodRate getRet() {
        return mRet;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // getRet returns null after this until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
