/*
 * Requests a product's detail from one of two endpoints, both chosen by the mGetPushDetail flag.
 * getUrl picks the path, and generateParams sends either id or productId to match it. The flag
 * must be set before both methods run. The reply is only logged, so clear has nothing to release.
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
 * Fetches a product's detail (product, specs, labels, comments); with setGetPushDetail(true) the
 * detail of a pushed product together with its company.
 */
public class ProductDetailElement extends BaseElement {

    private final String TAG = "ProductDetailElement";

    private String mUrl;

    private String mAction = "Action.ProductDetail" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mProductId;
    /**
     * False by default, so the productId path is used unless setGetPushDetail(true) ran.
     */
    private boolean mGetPushDetail;
    private String mId;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * true: ask for the product a push message names (setId) instead of setProductId's product.
     */
    public void setGetPushDetail(boolean getPushDetail) {
        mGetPushDetail = getPushDetail;
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + (mGetPushDetail ? "/product/getPushProductDetail" : "/product/getProductDetail");
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Only one id is sent, matching the URL that getUrl chose from the same flag; the other id
        // is ignored even if set.
        if (mGetPushDetail) {
            params.add(new BasicNameValuePair("id", mId));
        } else {
            params.add(new BasicNameValuePair("productId", mProductId));
        }
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The detail is not parsed here; only the raw reply is logged.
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
