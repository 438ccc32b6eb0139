/*
 * Builds a request that confirms an order by its id and sends it with the cached token. The reply
 * is only logged, so no result is kept and clear has nothing to release.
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
 * Confirms that an order (or a repair) was completed; the reply data "0" means confirmed.
 */
public class SubscribeConfirmElement extends BaseElement {

    private final String TAG = "SubscribeConfirmElement";

    private String mUrl;

    private String mAction = "Action.SubscribeConfirm" + System.currentTimeMillis();

    private String mSubId;

    /**
     * Must be called before generateParams, or the "subId" pair carries null.
     */
    public void setmSubId(String subId) {
        mSubId = subId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/subscribe/confirmSubscribe";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("subId", mSubId));
        CacheUtils.addStatParams(params);
        // The logged URL is mUrl, which stays null until getUrl has run.
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The reply's data is not read here; the response text is only logged.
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
