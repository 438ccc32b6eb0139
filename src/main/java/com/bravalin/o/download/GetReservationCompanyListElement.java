package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists reservation companies for the current project. Both the token and the project id are read
 * from CacheUtils when params are built, so no setters are needed.
 */
public class GetReservationCompanyListElement extends BaseElement {

    private String mAction = "Action.GetReservationCompanyListElement" + System.currentTimeMillis();
    private String mUrl;

    @Override
    public String getUrl() {
        // Served from SERVER_WELFARE, like GetReservationTimeElement.
        mUrl = ConfigUtils.SERVER_WELFARE + "/reservation/getReservationList";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        CacheUtils.addStatParams(params);
        return params;
    }

    @Override
    public void parseResponse(String result) {
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
