/*
 * Fetches one page of a project's dishes and parses the reply into a RetFoodList of FoodInfo
 * items. The caller sets the project id through setFixedParams and may change the paging and sort
 * before the request is built. parseResponse reads the full reply and catches its own errors.
 * parseListResponse reads a bare JSON array, returns the result, and lets errors reach the caller.
 * Both share fillData, which fills mRet in place.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFoodList;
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
 * Fetches one page of the project's dishes (older food screens), sorted by setSortType.
 */
public class FoodListElement extends BaseElement {

    private final String TAG = "FoodListElement";

    private String mUrl;

    /**
     * Per-instance action name taken from the clock in milliseconds at construction.
     */
    private String mAction = "Action.FoodList" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mProjectId;
    /**
     * With no setParams call the request asks for page "1" with "20" items, sorted by type 1.
     */
    private String mPageIndex = "1";
    private String mPageSize = "20";
    private int mSortType = 1;

    private RetFoodList mRet;

    /**
     * Of these two values, only projectId is sent; the token in the request comes from CacheUtils.
     */
    public void setFixedParams(String token, String projectId) {
        mToken = token;
        mProjectId = projectId;
    }

    public void setParams(String pageIndex, String pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    public void setSortType(int sortType) {
        mSortType = sortType;
    }

    public RetFoodList getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/food/getFoodList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        // The int sort type is sent as text, for example 2 becomes "2".
        params.add(new BasicNameValuePair("sortType", String.valueOf(mSortType)));
        CacheUtils.addStatParams(params);
        // mUrl is set in getUrl, so this log shows the url only after that call.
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
            // rather than an earlier page.
            mRet = new RetFoodList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString returns the data array as JSON text for Gson.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // fillData keeps the same mRet, so code and describe sit beside the list on one
            // object.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (a JSON array of dishes) into getRet().
     */
    public RetFoodList parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // There is no try here: a Gson error leaves mRet as this empty object and propagates to
        // the caller.
        mRet = new RetFoodList();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // The TypeToken subclass carries List<FoodInfo> as a full generic type so Gson builds
        // FoodInfo items.
        List<RetFoodList.FoodInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetFoodList.FoodInfo>>() {
                }.getType());
        // Null becomes an empty list; if Gson throws, setList is skipped.
        mRet.setList(list == null ? new ArrayList<RetFoodList.FoodInfo>() : list);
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
