/*
 * Requests details for one invitation. setInvitationId must be called before generateParams, which
 * sends the cached token, that id and the CacheUtils stat params. getUrl is the only place that
 * assigns mUrl, so the URL that generateParams logs is null unless getUrl ran first.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetInvitationOrderElement extends BaseElement {

    private final String TAG = "GetInvitationOrderElement";
    private String invitationId;
    private String mAction = "Action.GetInvitationOrderElement" + System.currentTimeMillis();
    private String mUrl;

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/WePlusInvitation/getInvitationInfo";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // If setInvitationId was never called, this pair carries a null value.
        params.add(new BasicNameValuePair("invitationId", invitationId));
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
