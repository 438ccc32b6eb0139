/*
 * Fetches the welfare list from the food server. It sends the cached token plus the CacheUtils
 * stat params and no other parameters, and the response is not kept on this element.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetWelfareServiceListElement extends BaseElement {

    private String mAction = "Action.GetWelfareServiceListElement" + System.currentTimeMillis();
    private String mUrl;

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/welfare/getWelfareList";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        // Read from CacheUtils when the params are built, so the request uses whatever token is
        // cached at that moment.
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
