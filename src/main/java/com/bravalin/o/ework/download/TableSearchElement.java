/*
 * Fetches the search conditions for desks, an area list and a tenancy list, and keeps them in a
 * RetTableSearch in mRet. parseResponse reads the full reply, while parseResponseData reads only
 * the data text. Both start a fresh result and call fillData, which opens the data object and has
 * Gson map each of its two arrays to a list of TableSearchInfo. clear empties and drops the
 * result.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.ework.data.RetTableSearch;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the conditions a desk search can use: the areas and the tenancy lengths.
 */
public class TableSearchElement extends BaseElement {

    private final String TAG = "TableSearchElement";

    private String mUrl;

    private String mAction = "Action.TableSearch" + System.currentTimeMillis();

    private RetTableSearch mRet;

    public RetTableSearch getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/table/getSearchCondition";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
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
            // A fresh result for each parse means no conditions from an earlier reply survive a
            // failed parse.
            mRet = new RetTableSearch();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // When data is missing, optString gives an empty string and new JSONObject throws
                // a JSONException; it is caught here, so the lists stay unset while code and
                // describe are still read.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            // Text that is not JSON lands here, and mRet stays the empty result made above, with
            // no code.
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {areaList, tenancyList} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetTableSearch();
            fillData(data);
        } catch (Exception e) {
            // Bad data text is only printed; mRet stays the fresh result made above, and any list
            // set before the failure is kept.
            e.printStackTrace();
        }
    }

    private void fillData(String data) throws JSONException {
        // data must be a JSON object; any other text throws a JSONException to the caller.
        JSONObject object = new JSONObject(data);
        Gson gson = new Gson();
        // A missing areaList key gives an empty string, which Gson turns into null, so the area
        // list is then set to null.
        mRet.setAreaList(gson.<List<RetTableSearch.TableSearchInfo>>fromJson(object.optString("areaList"),
                new TypeToken<List<RetTableSearch.TableSearchInfo>>() {
                }.getType()));
        // tenancyList is mapped on its own, so one list can be null while the other is filled.
        mRet.setTenancyList(gson.<List<RetTableSearch.TableSearchInfo>>fromJson(object.optString("tenancyList"),
                new TypeToken<List<RetTableSearch.TableSearchInfo>>() {
                }.getType()));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            // After clear, getRet returns null until the next parse.
            mRet.clear();
            mRet = null;
        }
    }
}
