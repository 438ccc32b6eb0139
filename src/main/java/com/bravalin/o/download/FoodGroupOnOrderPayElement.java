/*
 * Builds the order request for group-buy or crazy-buy products. It sends the token, two flags
 * derived from booleans, and the per-company product JSON. The caller sets the booleans and the
 * product JSON, and generateParams turns each flag into "1" or "0". parseResponse only logs the
 * reply, so no result is kept on the element and clear has nothing to release.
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
 * Places an order for a group-buy or crazy-buy product; the reply is "amount,payId,orderId".
 * Codes "104", "105", "106" refuse the order (describe says why).
 */
public class FoodGroupOnOrderPayElement extends BaseElement {

    private final String TAG = "FoodGroupOnOrderPayElement";

    private String mUrl;

    /**
     * Action name for each instance, formed from the clock in milliseconds when it was built.
     */
    private String mAction = "Action.FoodGroupOnOrderPay" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    /**
     * The booleans default to false, so an element left unset sends "0" for both flags.
     */
    private boolean mIntegral;
    private boolean mCrazyBuy;
    private String mSubProductFood;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setIntegral(boolean integral) {
        mIntegral = integral;
    }

    public void setCrazyBuy(boolean crazyBuy) {
        mCrazyBuy = crazyBuy;
    }

    /**
     * The ordered products per company, as JSON.
     */
    public void setSubProductFood(String subProductFood) {
        mSubProductFood = subProductFood;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/group/payGroupOrder";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The integral choice is sent under the key "flag": true becomes "1", false becomes "0".
        params.add(new BasicNameValuePair("flag", mIntegral ? "1" : "0"));
        params.add(new BasicNameValuePair("crazyBuy", mCrazyBuy ? "1" : "0"));
        params.add(new BasicNameValuePair("subProductFood", mSubProductFood));
        // Shared pairs follow the order pairs in the list.
        CacheUtils.addStatParams(params);
        // mUrl is filled in only by getUrl, so it shows here only after that call.
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Only logged; the element stores nothing from the reply and offers no result getter.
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
