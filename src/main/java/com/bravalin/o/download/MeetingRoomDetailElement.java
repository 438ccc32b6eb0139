/*
 * Fetches one meeting room by id and parses its data into a RetMeetingRoomDetail: the room itself
 * plus the list of reminder choices. parseResponse takes the full {code, describe, data} reply and
 * swallows errors, while parseListResponse takes the data object alone and lets errors reach its
 * caller. Both replace the held result, which getRet returns and clear drops.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetMeetingRoomDetail;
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
 * Fetches a meeting room with the reminder times the user can pick.
 */
public class MeetingRoomDetailElement extends BaseElement {

    private final String TAG = "MeetingRoomDetailElement";

    private String mUrl;

    private String mAction = "Action.MeetingRoomDetail" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mId;

    private RetMeetingRoomDetail mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setParams(String id) {
        // Sent as id; if it was never set it is null.
        mId = id;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/boardroom/getBoardroomDetail";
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
            mRet = new RetMeetingRoomDetail();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // An absent data field arrives as an empty string, which JSONObject rejects; the
                // exception is logged, and code and describe are still set.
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
     * Reads the data text {boardroom, reminds} into getRet().
     */
    public RetMeetingRoomDetail parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // Unlike parseResponse, this lets parse errors propagate to the caller; the object it
        // returns is the same one getRet gives.
        mRet = new RetMeetingRoomDetail();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) throws JSONException {
        // data must be a JSON object; boardroom and reminds are read from it as nested JSON text.
        JSONObject object = new JSONObject(data);
        Gson gson = new Gson();
        // A missing boardroom key gives an empty string, and Gson then yields a null room.
        mRet.setBoardroom(gson.fromJson(object.optString("boardroom"), RetMeetingRoomDetail.BoardRoomInfo.class));
        // reminds must be a JSON array of strings, and its order is kept in the list.
        mRet.setReminds(gson.<List<String>>fromJson(object.optString("reminds"), new TypeToken<List<String>>() {
        }.getType()));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    public RetMeetingRoomDetail getRet() {
        return mRet;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
