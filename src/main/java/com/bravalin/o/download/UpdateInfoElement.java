/*
 * Builds the version-check request from the client version set with setcVersion. The reply is only
 * logged here; nothing is parsed or kept, so clear has nothing to release.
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
 * Asks whether a newer app version exists. Code "000" means none; "001" (forced) and "002" (optional)
 * carry the latest version in describe and the update info (lastVersion, url, updateList, appFileSize)
 * in data.
 */
public class UpdateInfoElement extends BaseElement {

    private final String TAG = "UpdateInfoElement";

    private String mUrl;

    /**
     * Stamped once at construction, so getAction returns the same string for the life of the
     * instance.
     */
    private String mAction = "Action.UpdateInfo" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mVersion;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setcVersion(String version) {
        mVersion = version;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/app/checkUpdate";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token comes from CacheUtils at build time, and cType is one fixed value added to
        // every check.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // If setcVersion is never called, cVersion goes out with an empty value.
        params.add(new BasicNameValuePair("cVersion", mVersion));
        params.add(new BasicNameValuePair("cType", "C3"));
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
