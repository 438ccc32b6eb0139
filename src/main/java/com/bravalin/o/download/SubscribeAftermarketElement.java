/*
 * Builds an after-sales request for an order from the order id, request type, description, user
 * id, contact phone and picture paths, adding the cached token. The reply is only logged, so no
 * result is kept and clear has nothing to release.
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
 * Asks for after-sales service on an order: an invoice ("1") or a return and refund ("2").
 */
public class SubscribeAftermarketElement extends BaseElement {

    private final String TAG = "SubscribeAftermarketElement";

    private String mUrl;

    private String mAction = "Action.SubscribeAftermarket" + System.currentTimeMillis();

    private String mSubId;
    /**
     * Sent unchanged as the "type" field; nothing here checks its value.
     */
    private String mType;
    private String mDescribe;
    private String mUserId;
    private String mTel;
    private String mImgIds;

    /**
     * imgIds: the temp paths of the uploaded pictures, comma separated.
     */
    public void setParams(String subId, String type, String describe, String userId, String tel, String imgIds) {
        mSubId = subId;
        mType = type;
        mDescribe = describe;
        mUserId = userId;
        mTel = tel;
        mImgIds = imgIds;
    }

    @Override
    public String getUrl() {
        // Every request type goes to this one endpoint; only the "type" field tells them apart.
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/subscribe/aftermarket";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("subId", mSubId));
        params.add(new BasicNameValuePair("type", mType));
        params.add(new BasicNameValuePair("describe", mDescribe));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("tel", mTel));
        params.add(new BasicNameValuePair("imgIds", mImgIds));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Nothing is parsed; the response text is only written to the debug log.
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
