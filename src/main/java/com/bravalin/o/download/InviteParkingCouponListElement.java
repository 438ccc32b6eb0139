/*
 * Builds the POST for the parking coupons usable against an invitation's total, from the cached
 * token and the amount set by setTotalAmount. The reply is only logged.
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
 * Fetches the parking coupons the user can use for an invitation's parking cost.
 */
public class InviteParkingCouponListElement extends BaseElement {

    private final String TAG = "InviteParkingCouponListElement";

    private String mUrl;

    private String mAction = "Action.InviteParkingCouponList" + System.currentTimeMillis();

    /**
     * Sent exactly as given, with no number check; if it was never set it is null.
     */
    private String mTotalAmount;

    public void setTotalAmount(String totalAmount) {
        mTotalAmount = totalAmount;
    }

    @Override
    public String getUrl() {
        // Kept in mUrl so that generateParams can log the address it posts to.
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/getParkingCouponList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("totalAmount", mTotalAmount));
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
