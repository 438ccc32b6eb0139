/*
 * Builds a paged request for a project's incidents and parses the reply into a RetRepairList. The
 * user id comes from setFixedParams, the own-only flag from setExtraParams, and the type and page
 * from setParams. The token and project id are read from CacheUtils when generateParams runs.
 * parseResponse handles a full {code, describe, data} reply and swallows its errors, while
 * parseListResponse parses a bare data array and lets Gson's errors reach the caller. getRet holds
 * the last parsed result until clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetRepairList;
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
 * Fetches one page of repairs ("Repair") or complaints ("Cmplain"), the user's own or all of the
 * project's.
 */
public class RepairAndComplainListElement extends BaseElement {

    private final String TAG = "RepairAndComplainListElement";

    private String mUrl;

    private String mAction = "Action.RepairAndComplainList" + System.currentTimeMillis();

    private String mUserId;
    /**
     * generateParams sends CacheUtils.getToken(), not the value stored in this field.
     */
    @Deprecated
    private String mToken;
    /**
     * Defaults to false, so without setExtraParams the request asks for all of the project's
     * incidents ("isSelf" sent as "0").
     */
    private boolean mIsSelf;
    private String mIncidentType;
    private String mPageIndex;
    /**
     * Page index and size are kept as text and passed through unchecked.
     */
    private String mPageSize;

    private RetRepairList mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    /**
     * true: only the user's own.
     */
    public void setExtraParams(boolean isSelf) {
        mIsSelf = isSelf;
    }

    public void setParams(String incidentType, String pageIndex, String pageSize) {
        mIncidentType = incidentType;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    public RetRepairList getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/getIncidentList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        // true is sent as "1" and false as "0".
        params.add(new BasicNameValuePair("isSelf", mIsSelf ? "1" : "0"));
        params.add(new BasicNameValuePair("incidentType", mIncidentType));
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
            mRet = new RetRepairList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Missing or null data gives "", which Gson turns into null and fillData into an
                // empty list. A data value that is not an array throws here and is only logged,
                // leaving the list unset.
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
     * Reads the data text (a JSON array of incidents) into getRet().
     */
    public RetRepairList parseListResponse(String data) throws JSONException {
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetRepairList();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        List<RetRepairList.IncidentInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetRepairList.IncidentInfo>>() {
                }.getType());
        // An empty data text yields an empty list rather than null.
        mRet.setList(list == null ? new ArrayList<RetRepairList.IncidentInfo>() : list);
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
