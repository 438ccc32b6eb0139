/*
 * Confirms an invitation order by posting the four values the setters store, together with the
 * cached token and stat fields. Every setter must run before generateParams builds the request.
 * The reply is only logged, so clear has nothing to release.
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
 * Confirms an invitation order with its final price (after a parking coupon) before payment.
 */
public class PayInvitationOrderElement extends BaseElement {

    private final String TAG = "PayInvitationOrderElement";

    private String mUrl;

    private String mAction = "Action.PayInvitationOrder" + System.currentTimeMillis();

    private String mPaySubId;
    private String mPayActualId;
    private String mActualPrice;
    /**
     * All four are sent as given; one that was never set goes out as a null value.
     */
    private String mCourtesyCode;

    public void setPaySubId(String paySubId) {
        mPaySubId = paySubId;
    }

    public void setPayActualId(String payActualId) {
        mPayActualId = payActualId;
    }

    public void setActualPrice(String actualPrice) {
        mActualPrice = actualPrice;
    }

    public void setCourtesyCode(String courtesyCode) {
        mCourtesyCode = courtesyCode;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/payInvitationOrder";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("paySubId", mPaySubId));
        params.add(new BasicNameValuePair("payActualId", mPayActualId));
        // The price is sent as the text the caller passed, with no rounding or format check here.
        params.add(new BasicNameValuePair("actualPrice", mActualPrice));
        params.add(new BasicNameValuePair("courtesyCode", mCourtesyCode));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Nothing from the reply is stored in this class.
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
