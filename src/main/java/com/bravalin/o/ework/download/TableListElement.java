/*
 * Fetches one page of desks for an area and keeps them as a RetTableList in mRet. setParams must
 * supply the area, page index and page size before generateParams sends them with the cached token
 * and project id. parseResponse reads the full reply, while parseResponseData reads only the data
 * array. Both start a fresh result and call fillData. clear empties and drops the result, so
 * getRet returns null until the next parse.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.ework.data.RetTableList;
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
 * Fetches one page of the desks (offices) of an area.
 */
public class TableListElement extends BaseElement {

    private final String TAG = "TableListElement";

    private String mUrl;

    private String mAction = "Action.TableList" + System.currentTimeMillis();

    private String mArea;
    private String mPageIndex;
    private String mPageSize;

    private RetTableList mRet;

    /**
     * All three values are strings sent as given; the page index and size are not checked or
     * converted.
     */
    public void setParams(String area, String pageIndex, String pageSize) {
        mArea = area;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    public RetTableList getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/table/getTableList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("area", mArea));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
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
            // A fresh result for each parse means a failed parse never returns the rows of an
            // earlier page.
            mRet = new RetTableList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // A missing data key gives an empty string here, which fillData turns into an
                // empty list.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Code and describe are read after the data step, so they are kept even when the data
            // could not be parsed.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            // Text that is not JSON lands here; mRet stays the empty result made above, with no
            // list and no code.
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (a JSON array of desks) into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetTableList();
            fillData(data);
        } catch (Exception e) {
            // Malformed data text is only printed; mRet stays the fresh result made above, with no
            // list.
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // The TypeToken keeps the element type, so Gson builds TableInfo objects instead of
        // generic maps.
        List<RetTableList.TableInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetTableList.TableInfo>>() {
                }.getType());
        // Gson returns null for empty text, and that null is replaced by an empty list, so the
        // result always gets a list once fillData returns.
        mRet.setList(list == null ? new ArrayList<RetTableList.TableInfo>() : list);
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
