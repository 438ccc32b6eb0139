/*
 * Builds a request to the same project tree endpoint as AreaElement, with the same parameters. Its
 * parseResponse and clear do nothing, so this element keeps no result and has no result getter.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BuildingCertificationElement extends BaseElement {

    private final String TAG = "BuildingCertificationElement";

    /**
     * The creation time in milliseconds makes the action key differ between instances created at
     * different times.
     */
    private String mAction = "Action.BuildingCertification" + System.currentTimeMillis();

    @Deprecated
    private String mToken;

    private String mUrl;

    private String version;


    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/dataSync/getProjectTree";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("cType", "C3"));
        params.add(new BasicNameValuePair("cVersion", CacheUtils.getAppVersion()));
        params.add(new BasicNameValuePair("appCode", "APPC01"));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    /**
     * The response body is ignored, so nothing is kept for callers to read.
     */
    @Override
    public void parseResponse(String response) {

    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
