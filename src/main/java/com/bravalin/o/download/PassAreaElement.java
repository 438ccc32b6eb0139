/*
 * Builds a request for the user's pass areas that carries only the cached token and the stat
 * fields. The reply is logged and not kept, so the class has no getRet and clear has nothing to
 * free.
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
 * Fetches the user's pass authorisations (areas) and this month's pass count.
 */
public class PassAreaElement extends BaseElement {

    private final String TAG = "PassAreaElement";

    private String mUrl;

    private String mAction = "Action.PassArea" + System.currentTimeMillis();

    @Deprecated
    private String mToken;

    @Deprecated
    public void setFixedParams(String token) {
        // Only stored; the token actually sent is the one CacheUtils holds when generateParams
        // runs.
        mToken = token;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/pass/getPassAreaList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Read from CacheUtils on each call, so the current login is used.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The reply text goes only to the log; nothing is parsed here.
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
