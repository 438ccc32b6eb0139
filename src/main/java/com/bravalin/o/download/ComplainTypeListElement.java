/*
 * Builds the request for the complaint type list. getUrl returns the subscribe-server incident
 * endpoint and generateParams sends the cached token and project id, so nothing needs to be set
 * first. The reply is only logged.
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
 * Fetches the kinds of complaint the user can pick.
 */
public class ComplainTypeListElement extends BaseElement {

    private final String TAG = "ComplainTypeListElement";

    private String mUrl;

    private String mAction = "Action.ComplainTypeList" + System.currentTimeMillis();

    @Deprecated
    private String mToken;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/getComplainTypeList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The project comes from CacheUtils rather than a setter, so the list follows whatever
        // project is cached when the pairs are built.
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        CacheUtils.addStatParams(params);
        // Shows a null URL unless getUrl was called first.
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
