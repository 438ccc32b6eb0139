/*
 * Builds a request that sends the current pass code, with the cached token and the shared stat
 * parameters, to the identity server's refreshPassCode path, and only logs the reply. Callers set
 * the code with setParams before parameters are generated. getUrl also records the URL that
 * generateParams later logs.
 */
package com.bravalin.o.passphrase;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reports the dynamic pass code now shown to the server, so the door readers accept it.
 */
public class PassCodeRefreshElement extends BaseElement {

    private final String TAG = "PassCodeRefreshElement";

    private String mUrl;

    /**
     * The creation time is appended, so instances made in different milliseconds return different
     * action strings.
     */
    private String mAction = "Action.PassCodeRefresh" + System.currentTimeMillis();

    private String mPassCode;

    public void setParams(String passCode) {
        mPassCode = passCode;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/pass/refreshPassCode";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("passCode", mPassCode));
        CacheUtils.addStatParams(params);
        // mUrl is assigned only in getUrl, so this logs the URL from the latest getUrl call, or
        // null if none has run yet.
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
