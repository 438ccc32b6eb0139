/*
 * Queries the food server for a user's shopping cart count. The user id comes from setUserId,
 * while the token is read from CacheUtils. generateParams sends both with the stat params.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetShoppingCartNumElement extends BaseElement {
    private String mAction = "Action.GetShoppingCartNumElement" + System.currentTimeMillis();
    private String mUrl;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/commodity/getShoppingCartNum1";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Goes out with a null value when setUserId was not called.
        params.add(new BasicNameValuePair("userId", userId));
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
