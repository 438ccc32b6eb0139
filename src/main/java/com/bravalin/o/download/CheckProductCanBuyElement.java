/*
 * Builds the request that asks whether one group-buy product can be bought. The caller sets the
 * product id, getUrl returns the food-server endpoint, and generateParams returns the token,
 * product id and stat pairs. parseResponse only logs the reply and stores nothing.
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
 * Asks whether the user may buy a crazy-buy product now; code "001" means not, with the reason in
 * describe.
 */
public class CheckProductCanBuyElement extends BaseElement {

    private final String TAG = "CheckProductCanBuyElement";

    private String mUrl;

    /**
     * Set once per instance from the time of construction.
     */
    private String mAction = "Action.CheckProductCanBuy" + System.currentTimeMillis();

    private String mProductId;

    public void setProductId(String productId) {
        mProductId = productId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/group/checkProductCanBuy";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("productId", mProductId));
        CacheUtils.addStatParams(params);
        // mUrl is filled only by getUrl, so this log shows a null URL unless getUrl was called
        // first.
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
