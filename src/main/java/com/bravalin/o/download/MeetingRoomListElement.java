/*
 * Builds a paged meeting-room list request for the subscribe server and turns its JSON reply into
 * a RetMeetingRoomList held in mRet. A caller sets the user and page values, then getUrl and
 * generateParams form the request. parseResponse reads a full reply, while parseListResponse reads
 * only the data text; both fill the list through fillData. getRet hands out the result until clear
 * drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetMeetingRoomList;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the project's meeting rooms.
 */
public class MeetingRoomListElement extends BaseElement {

    private final String TAG = "MeetingRoomListElement";

    private String mUrl;

    /**
     * The creation time in milliseconds is appended, so instances made in different milliseconds
     * get different action names.
     */
    private String mAction = "Action.MeetingRoomList" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mProjectId;
    private String mPageIndex;
    private String mPageSize;

    private RetMeetingRoomList mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public void setParams(String projectId, String pageIndex, String pageSize) {
        mProjectId = projectId;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // Rebuilt on each call and kept in mUrl, which generateParams only logs; calling getUrl
        // first makes that log show the address.
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/boardroom/getBoardroomList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read from CacheUtils each time the params are built.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    /**
     * Reads the whole reply {code, describe, data} into getRet().
     */
    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            // mRet is replaced before parsing, so after any call getRet is non-null, even when the
            // reply is not JSON and only the stack trace is printed.
            mRet = new RetMeetingRoomList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString turns the data array back into JSON text for Gson; a missing key gives
                // an empty string.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (a JSON array of rooms) into getRet().
     */
    public RetMeetingRoomList parseListResponse(String data) throws JSONException {
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetMeetingRoomList();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        List<RetMeetingRoomList.MeetingRoomInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetMeetingRoomList.MeetingRoomInfo>>() {
                }.getType());
        // Gson reads an empty string as null, so a reply without data ends with an empty list
        // rather than null; a data value that is not an array throws instead and is logged as no
        // data.
        mRet.setList(list == null ? new ArrayList<RetMeetingRoomList.MeetingRoomInfo>() : list);
    }

    public RetMeetingRoomList getRet() {
        return mRet;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
