/*
 * Builds a delete request whose id pair depends on the type passed to the constructor.
 * generateParams picks courtesyCardUseId, subscribeId or id according to that type, so only the
 * matching setter matters for a given instance. getUrl returns the subscribe-server endpoint, and
 * the reply is only logged.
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
 * Deletes an item from one of the user's lists: a product coupon ("1"), an order ("3") or a gift
 * coupon ("4"). Codes "001"/"002" refuse with a reason in describe.
 */
public class DeleteSubscribeElement extends BaseElement {

    private final String TAG = "DeleteSubscribeElement";

    private String mUrl;

    private String mAction = "Action.DeleteSubscribe" + System.currentTimeMillis();

    private String mType;
    private String mCourtesyCardUseId;
    private String mId;
    private String mSubscribeId;

    /**
     * "1" product coupon, "3" order, "4" gift coupon.
     */
    public DeleteSubscribeElement(String type) {
        mType = type;
    }

    public void setCourtesyCardUseId(String courtesyCardUseId) {
        mCourtesyCardUseId = courtesyCardUseId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setSubscribeId(String subscribeId) {
        mSubscribeId = subscribeId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/subscribe/deleteSubscribe";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("type", mType));
        // "1".equals is used so that a null type does not throw; a null type falls through to the
        // id branch.
        if ("1".equals(mType)) {
            params.add(new BasicNameValuePair("courtesyCardUseId", mCourtesyCardUseId));
        } else if ("3".equals(mType)) {
            params.add(new BasicNameValuePair("subscribeId", mSubscribeId));
        } else {
            params.add(new BasicNameValuePair("id", mId));
        }
        CacheUtils.addStatParams(params);
        // Prints a null URL unless getUrl ran before this method.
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
