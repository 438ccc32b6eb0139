/*
 * Builds a like-toggle request for one product. Callers set the product and its current like
 * state. getUrl then gives the endpoint on the food server, and generateParams gives the form
 * pairs. The reply is only logged and no state is kept afterwards. Call getUrl before
 * generateParams, because only getUrl fills mUrl, which the parameter log prints.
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
 * Likes or unlikes a product.
 */
public class ChangeLoveStateElement extends BaseElement {

    private final String TAG = "ChangeLoveStateElement";

    private String mUrl;

    /**
     * Fixed for the life of the instance and taken from the clock at construction, so each request
     * object reports its own action name.
     */
    private String mAction = "Action.ChangeLoveState" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mProductId;
    private boolean mLiked;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * true when the product is liked now, so the request removes the like; false adds it.
     */
    public void setFlag(boolean liked) {
        mLiked = liked;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/product/changeLoveState";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("productId", mProductId));
        // A product that is liked now (true) is sent as flag "1", and an unliked one as "0".
        params.add(new BasicNameValuePair("flag", mLiked ? "1" : "0"));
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
