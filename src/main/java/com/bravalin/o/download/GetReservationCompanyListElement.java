/*
 * Sends a paged query to the welfare server's reservation list path. setParams should come before
 * generateParams; otherwise pageIndex and pageSize go out as "0". The response is not stored, so
 * parseResponse leaves no result to read.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists reservation companies for the current project, one page at a time. Both the token and the
 * project id are read from CacheUtils when params are built.
 */
public class GetReservationCompanyListElement extends BaseElement {

    private String mAction = "Action.GetReservationCompanyListElement" + System.currentTimeMillis();
    private String mUrl;
    private int mPageIndex;
    private int mPageSize;

    /**
     * Both values are stored as given, with no check for negative or zero sizes. For example,
     * setParams(2, 20) sends pageIndex "2" and pageSize "20".
     */
    public void setParams(int pageIndex, int pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/reservation/getReservationList";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        // String.valueOf renders the ints as decimal text.
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(mPageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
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
