/*
 * Sends one order operation: setParams gives the operation id and order id, and setExtendParams
 * adds the location for orders that need it. The reply is only logged and no result is kept, so
 * clear has nothing to release.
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
 * Runs a server-given order button (operateId) on an order; the reply text is shown to the user.
 * Rental orders also send the user's location.
 */
public class SubscribeOperateElement extends BaseElement {

    private final String TAG = "SubscribeOperateElement";

    private String mUrl;

    private String mAction = "Action.SubscribeOperate" + System.currentTimeMillis();

    private String mOperateId;
    private String mSubId;
    private String mLat;
    private String mLon;

    public void setParams(String operateId, String subId) {
        mOperateId = operateId;
        mSubId = subId;
    }

    public void setExtendParams(String lat, String lon) {
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/subscribe/operateSubscribe";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read from CacheUtils each time the parameters are built.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("operateId", mOperateId));
        params.add(new BasicNameValuePair("subId", mSubId));
        // lat and lon are added together but gated on mLat alone, so with lat set and lon null,
        // lon still goes out as an empty value.
        if (mLat != null) {
            params.add(new BasicNameValuePair("lat", mLat));
            params.add(new BasicNameValuePair("lon", mLon));
        }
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
