/*
 * Fetches the user's audit status from the identity server. It sends just the cached token and the
 * CacheUtils stat params, and the response is neither parsed nor stored here.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLatestStateElement extends BaseElement {

    private final String TAG = "GetLatestState";
    private String mAction = "Action.GetLatestState" + System.currentTimeMillis();
    private String mUrl;

    @Deprecated
    private String mToken;


    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/user/getUserAuditStatus";
        return mUrl;
    }

    @Deprecated
    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is read from CacheUtils each time params are built, not from a stored field,
        // so a token refreshed between two builds is picked up by the second.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        CacheUtils.addStatParams(params);
        return params;
    }

    @Override
    public void parseResponse(String result) {
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
