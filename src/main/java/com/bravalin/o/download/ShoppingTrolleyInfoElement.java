/*
 * Builds the request for the user's shopping cart from the user id and the cached token. The reply
 * is only logged, so no parsed result is kept and clear has nothing to release.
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
 * Fetches the user's shopping cart, grouped by company.
 */
public class ShoppingTrolleyInfoElement extends BaseElement {

    private final String TAG = "ShoppingTrolleyInfoElement";

    private String mUrl;

    private String mAction = "Action.ShoppingTrolleyInfo" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mUserId;

    /**
     * The stored value is not sent; generateParams takes the token from CacheUtils.
     */
    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/commodity/getShoppingCart";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        CacheUtils.addStatParams(params);
        // The logged URL is mUrl, which stays null until getUrl has run.
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Nothing is parsed or stored here.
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
