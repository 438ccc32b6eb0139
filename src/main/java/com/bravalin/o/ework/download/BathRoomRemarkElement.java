/*
 * Describes the request for the shower room's remark. getUrl gives the endpoint, and
 * generateParams sends the cached token and project id plus the shared stat params. parseResponse
 * only logs the reply and keeps nothing from it.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the shower room's price, the gender it is open to and its notes.
 */
public class BathRoomRemarkElement extends BaseElement {

    private final String TAG = "BathRoomRemarkElement";

    private String mUrl;

    /**
     * The action text ends with the creation time in milliseconds, so instances made in different
     * milliseconds get different actions.
     */
    private String mAction = "Action.BathRoomRemark" + System.currentTimeMillis();

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows the address only after getUrl
        // has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/bathroom/getRemark";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        CacheUtils.addStatParams(params);
        // Logs mUrl, which is null unless getUrl was called first.
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
