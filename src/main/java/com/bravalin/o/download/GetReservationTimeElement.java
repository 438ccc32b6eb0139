/*
 * Asks the welfare server for a vendor's open times on a given date. setDate and setVendorId fill
 * the two fields, and generateParams sends them with the cached token and the CacheUtils stat
 * params. The date text passes through untouched, so its format is whatever the caller supplies.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReservationTimeElement extends BaseElement {
    /**
     * Action strings for this element start with "Action.getReservationTimeElement", with a
     * lowercase g, followed by the construction time in milliseconds.
     */
    private String mAction = "Action.getReservationTimeElement" + System.currentTimeMillis();
    private String mUrl;
    private String date;
    private String vendorId;

    public void setDate(String date) {
        this.date = date;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/reservation/getVendorTime";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Either pair carries a null value if its setter was skipped.
        params.add(new BasicNameValuePair("date", date));
        params.add(new BasicNameValuePair("vendorId", vendorId));
        CacheUtils.addStatParams(params);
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
