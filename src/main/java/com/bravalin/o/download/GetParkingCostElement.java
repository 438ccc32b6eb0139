/*
 * Asks the identity server to price a reserved parking stay. Callers set the hour count, start
 * time and car number, and generateParams sends them unchanged with the cached token and stat
 * params. Because mUrl is assigned only in getUrl, the logged URL is null if getUrl has not run.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetParkingCostElement extends BaseElement {

    private final String TAG = "GetParkingCostElement";
    private String hours;
    private String startTime;
    private String carNum;
    private String mAction = "Action.GetParkingCostElement" + System.currentTimeMillis();
    private String mUrl;

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/countReserveParkingCost";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // hours and startTime are opaque strings here, with no unit, format or range check, so "2"
        // goes out exactly as "2". Unset fields go out as null values.
        params.add(new BasicNameValuePair("hours", hours));
        params.add(new BasicNameValuePair("startTime", startTime));
        params.add(new BasicNameValuePair("carNum", carNum));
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
