/*
 * Describes a desk booking request. setParams stores the desk id, area, start time, tenancy, name
 * and phone in one call, and generateParams sends them with the cached token under the server's
 * field names. No project id is sent. Both parse methods only log what they are given.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Books a desk (office) for a start date and tenancy, with the contact person.
 */
public class TableBookElement extends BaseElement {

    private final String TAG = "TableBookElement";

    private String mUrl;

    private String mAction = "Action.TableBook" + System.currentTimeMillis();

    private String mTableId;
    private String mArea;
    private String mBeginTime;
    private String mTenancy;
    private String mName;
    private String mPhone;

    /**
     * Replaces all six values at once and must be called before generateParams; any value left
     * unset goes out as null.
     */
    public void setParams(String tableId, String area, String beginTime, String tenancy, String name, String phone) {
        mTableId = tableId;
        mArea = area;
        mBeginTime = beginTime;
        mTenancy = tenancy;
        mName = name;
        mPhone = phone;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows it only after getUrl has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/table/book";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The desk id is sent under the key id.
        params.add(new BasicNameValuePair("id", mTableId));
        params.add(new BasicNameValuePair("area", mArea));
        params.add(new BasicNameValuePair("beginTime", mBeginTime));
        params.add(new BasicNameValuePair("tenancy", mTenancy));
        params.add(new BasicNameValuePair("name", mName));
        params.add(new BasicNameValuePair("phone", mPhone));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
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
