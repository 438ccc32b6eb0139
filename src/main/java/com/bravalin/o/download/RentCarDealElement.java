/*
 * Asks the welfare server to hand over or take back a rented car for one order, at the given
 * coordinates. setParams fills all four fields at once, and generateParams sends them after the
 * cached token. Both parse methods only log the reply.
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
 * Picks up ("1") or drops off ("3") a rented car, at the user's location.
 */
public class RentCarDealElement extends BaseElement {

    private final String TAG = "RentCarDealElement";

    private String mUrl;

    /**
     * The time suffix gives separate instances separate actions, unless they are built in the same
     * millisecond.
     */
    private String mAction = "Action.RentCarDeal" + System.currentTimeMillis();

    private String mId;
    private String mType;
    private String mLat;
    private String mLon;

    /**
     * Per the class doc, type "1" is a pick-up and "3" a drop-off. Latitude and longitude are sent
     * as the strings given, without any check.
     */
    public void setParams(String id, String type, String lat, String lon) {
        mId = id;
        mType = type;
        mLat = lat;
        mLon = lon;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/dealCar";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
        params.add(new BasicNameValuePair("type", mType));
        params.add(new BasicNameValuePair("lat", mLat));
        params.add(new BasicNameValuePair("lon", mLon));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // No result object exists for this element, so the caller cannot read back the outcome
        // here.
        LogUtils.d(TAG, "response:" + response);
    }

    /**
     * The reply carries no data; the text is only logged.
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
