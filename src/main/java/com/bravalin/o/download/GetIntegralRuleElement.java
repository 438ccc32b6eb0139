/*
 * Builds the request for the identity server's integral rule path. getUrl joins the server base
 * with a fixed path, and generateParams sends only the cached token plus the CacheUtils stat
 * params. parseResponse keeps nothing, so the element holds no result after a response.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetIntegralRuleElement extends BaseElement {

    /**
     * Set once at construction from the current millisecond, so two instances built in the same
     * millisecond share one action string.
     */
    private String mAction = "Action.GetIntegralRuleElement" + System.currentTimeMillis();

    private String mUrl;

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/integral/user/integralRule";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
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
