/*
 * Sends a cart change to one of two endpoints, both chosen by the mDeleteProduct flag. getUrl
 * picks delete or update, and generateParams serialises the matching list as JSON under products.
 * The flag must be set before either method runs so that the URL and the body agree. The reply is
 * only logged.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.DeleteShoppingTrolleyProductModel;
import com.bravalin.o.data.OperateShoppingTrolleyProductModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Changes the quantities of cart products, or deletes products from the cart (setDeleteProduct(true)).
 */
public class OperateShoppingTrolleyElment extends BaseElement {

    private final String TAG = "OperateShoppingTrolleyElment";

    private String mUrl;

    private String mAction = "Action.OperateShoppingTrolley" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    /**
     * False by default, so without setDeleteProduct(true) the update endpoint and the operate list
     * are used.
     */
    private boolean mDeleteProduct;
    private List<OperateShoppingTrolleyProductModel> mOperateProductModelList;
    private List<DeleteShoppingTrolleyProductModel> mDeleteProductModelList;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setDeleteProduct(boolean deleteProduct) {
        mDeleteProduct = deleteProduct;
    }

    public void setOperateProductModelList(List<OperateShoppingTrolleyProductModel> list) {
        mOperateProductModelList = list;
    }

    public void setDeleteProductModelList(List<DeleteShoppingTrolleyProductModel> list) {
        mDeleteProductModelList = list;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + (mDeleteProduct ? "/commodity/deleteShoppingCart" : "/commodity/updateShoppingCart");
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Gson writes the whole chosen list as one JSON array string. If that list was never set,
        // the value is the text null.
        params.add(new BasicNameValuePair("products", new Gson().toJson(mDeleteProduct ? mDeleteProductModelList : mOperateProductModelList)));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Nothing from the reply is kept, so clear below has nothing to release.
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
