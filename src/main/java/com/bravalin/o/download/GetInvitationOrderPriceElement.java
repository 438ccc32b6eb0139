/*
 * Asks the identity server for the actual amount to pay on an invitation order. The four setters
 * fill the courtesy code, total amount, parking amount and pay sub id. generateParams sends them
 * as strings with the cached token and the CacheUtils stat params. The amounts pass through as
 * given, with no parsing or formatting here. Because mUrl is assigned only inside getUrl, the
 * logged URL is whatever the last getUrl call built.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetInvitationOrderPriceElement extends BaseElement {

    private final String TAG = "GetInvitationOrderPriceElement";
    private String courtesyCode;
    private String totalAmount;
    private String parkingAmount;
    private String paySubId;
    private String mAction = "Action.GetInvitationOrderPriceElement" + System.currentTimeMillis();
    private String mUrl;

    public void setCourtesyCode(String courtesyCode) {
        this.courtesyCode = courtesyCode;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setParkingAmount(String parkingAmount) {
        this.parkingAmount = parkingAmount;
    }

    public void setPaySubId(String paySubId) {
        this.paySubId = paySubId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/getActualAmount";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Each of these four values comes straight from its setter, and any left unset is sent
        // with a null value. Nothing here checks that the amounts are numeric; "12.50" goes out
        // exactly as "12.50".
        params.add(new BasicNameValuePair("courtesyCode", courtesyCode));
        params.add(new BasicNameValuePair("totalAmount", totalAmount));
        params.add(new BasicNameValuePair("parkingAmount", parkingAmount));
        params.add(new BasicNameValuePair("paySubId", paySubId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
    }


    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
