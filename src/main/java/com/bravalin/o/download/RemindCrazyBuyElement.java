/*
 * Sends the crazy-buy reminder switch for one product in one activity. The four setters fill the
 * POST, after the cached token and before the stat fields. Nothing from the reply is kept, because
 * parseResponse only logs it. Call getUrl before generateParams, because the URL logged with the
 * params is the one getUrl stored.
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
 * Sets ("1") or cancels ("0") a reminder before a crazy-buy starts; the reply is the reminder's lead
 * time in minutes.
 */
public class RemindCrazyBuyElement extends BaseElement {

    private final String TAG = "RemindCrazyBuyElement";

    private String mUrl;

    /**
     * The time suffix separates instances, but not instances built in the same millisecond.
     */
    private String mAction = "Action.RemindCrazyBuy" + System.currentTimeMillis();

    private String mProductId;
    private String mFlag;
    private String mActId;
    private String mActType;

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * "1" sets the reminder and "0" cancels it, as the class doc says.
     */
    public void setFlag(String flag) {
        mFlag = flag;
    }

    public void setActId(String actId) {
        mActId = actId;
    }

    public void setActType(String actType) {
        mActType = actType;
    }

    @Override
    public String getUrl() {
        // The host is SERVER_FOOD, not the welfare or identity server the other elements use.
        mUrl = ConfigUtils.SERVER_FOOD + "/group/remindCrazyBuy";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("productId", mProductId));
        // Any flag value is passed through unchecked.
        params.add(new BasicNameValuePair("flag", mFlag));
        params.add(new BasicNameValuePair("actId", mActId));
        params.add(new BasicNameValuePair("actType", mActType));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The lead time in the reply is logged only, never stored.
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
