/*
 * Requests the selectable reserve parking times from the identity server, sending only the cached
 * token plus the CacheUtils stat params. The response is not kept on this element. mUrl is
 * assigned only by getUrl, so the URL in the generateParams log is whatever getUrl last built, or
 * null before that.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetParkingHoursElement extends BaseElement {

    private final String TAG = "GetParkingHoursElement";
    private String mAction = "Action.GetParkingHoursElement" + System.currentTimeMillis();
    private String mUrl;

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/getReserveParkingTime";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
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
