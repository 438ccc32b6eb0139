/*
 * Describes the request for one page of meeting rooms that are free for a time span and a head
 * count. The caller sets the begin and end moments, the head count and the page index and size,
 * all as strings. generateParams sends them unchecked with the cached token and project id, so
 * formatting them is the caller's job. parseResponse only logs the reply.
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
 * Fetches one page of the meeting rooms free for a time span and a head count.
 */
public class OrderMeetingRoomElement extends BaseElement {

    private final String TAG = "OrderMeetingRoomElement";

    private String mUrl;

    private String mAction = "Action.OrderMeetingRoom" + System.currentTimeMillis();

    private String mBegDate;
    private String mEndDate;
    /**
     * The head count the rooms must hold; it is sent as maxNum.
     */
    private String mMaxNum;
    private String mPageIndex;
    /**
     * Page index and size go out exactly as given; one that was never set is sent with a null
     * value.
     */
    private String mPageSize;

    /**
     * yyyy-MM-dd HH:mm
     */
    public void setBegDate(String begDate) {
        mBegDate = begDate;
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setMaxNum(String maxNum) {
        mMaxNum = maxNum;
    }

    public void setPageIndex(String pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows it only after getUrl has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/boardroom/getBoardroomList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("begDate", mBegDate));
        params.add(new BasicNameValuePair("endDate", mEndDate));
        params.add(new BasicNameValuePair("maxNum", mMaxNum));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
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
