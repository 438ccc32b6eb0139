/*
 * Sends a praise for one person, by id, together with the cached token and stat fields. The reply
 * is only logged, and nothing of it is kept here, so clear has nothing to release.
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
 * Praises a property staff member shown on a home page detail; the reply is the new praise count,
 * "" or "0" when the user already praised today.
 */
public class PraiseHomeDetailElement extends BaseElement {

    private final String TAG = "PraiseHomeDetailElement";

    private String mUrl;

    private String mAction = "Action.PraiseHomeDetail" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mPersonId;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setPersonId(String personId) {
        // Must be set before generateParams runs; if it is not, the personId field carries null.
        mPersonId = personId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_HOME + "/home/praisePerson";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Taken from CacheUtils, not from mToken, so setmToken does not change what is sent.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("personId", mPersonId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The new praise count is not parsed here; only the raw reply is logged.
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
