/*
 * Builds the POST that asks for the current project's businesses under one business code, using
 * the cached token and project id. The reply is only logged: no result is kept, so clear has
 * nothing to release.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the businesses (with their product categories) offered in the current project for a
 * business code.
 */
public class GetBusByProjectElement extends BaseElement {

    private final String TAG = "GetBusByProjectElement";

    private String mUrl;

    private String mAction = "Action.GetBusByProject" + System.currentTimeMillis();

    /**
     * Read by generateParams; if setBusCode was never called it is sent as null.
     */
    private String mBusCode;

    public void setBusCode(String busCode) {
        mBusCode = busCode;
    }

    @Override
    public String getUrl() {
        // Stored so that generateParams can log it, which is why getUrl has to run first.
        mUrl = ConfigUtils.SERVER_FOOD + "/business/getBusByProject";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("busCode", mBusCode));
        CacheUtils.addStatParams(params);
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
