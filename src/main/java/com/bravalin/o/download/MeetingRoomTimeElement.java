/*
 * Asks the subscribe server for a meeting room's bookable times by its id and reads the reply into
 * a RetMeetingRoomTime. The data part is an object: fillData maps its times array to TimeInfo
 * entries and its hours array to plain strings. parseResponse reads a full reply and keeps code
 * and describe even when data is absent. parseListResponse reads the data alone and lets parse
 * errors reach the caller.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetMeetingRoomTime;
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
 * Fetches the start times and durations a meeting room can be booked for.
 */
public class MeetingRoomTimeElement extends BaseElement {

    private final String TAG = "MeetingRoomTimeElement";

    private String mUrl;

    private String mAction = "Action.MeetingRoomTime" + System.currentTimeMillis();

    private String mId;

    private RetMeetingRoomTime mRet;

    /**
     * The room id is sent beside the token and CacheUtils' stat params.
     */
    public void setParams(String id) {
        mId = id;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/boardroom/getBoardroomTime";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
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
            mRet = new RetMeetingRoomTime();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // With no data key, the empty string fails in JSONObject, and the reply lands in
                // the no-data log.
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
     * Reads the data text {times, hours} into getRet().
     */
    public RetMeetingRoomTime parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        mRet = new RetMeetingRoomTime();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        Gson gson = new Gson();
        // Each list is read from its key's JSON text; a missing key gives an empty string, which
        // Gson turns into null, so times or hours may be null.
        mRet.setTimes(gson.<List<RetMeetingRoomTime.TimeInfo>>fromJson(object.optString("times"),
                new TypeToken<List<RetMeetingRoomTime.TimeInfo>>() {
                }.getType()));
        mRet.setHours(gson.<List<String>>fromJson(object.optString("hours"), new TypeToken<List<String>>() {
        }.getType()));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            // After this, mRet stays null until the next parse builds a new result.
            mRet.clear();
            mRet = null;
        }
    }
}
