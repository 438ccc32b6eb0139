/*
 * Asks how full the current project's parking lot is and returns the answer as a RetParkState. No
 * setter is needed, because the project id is read from CacheUtils when the parameters are built.
 * parseResponse and parseResponseData both go through fillData, which swaps in the object Gson
 * builds from the data. For that reason, code and describe are set only after fillData.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches how full the parking lot of the current project is.
 */
public class ParkStateElement extends BaseElement {

    private final String TAG = "ParkStateElement";

    private String mUrl;

    private String mAction = "Action.ParkState" + System.currentTimeMillis();

    private RetParkState mRet;

    public RetParkState getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/parking/getParkState";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Read at call time, so a project switch in CacheUtils between two requests changes which
        // lot is asked about.
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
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
            mRet = new RetParkState();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Empty data gives null from Gson, and the fresh RetParkState stays in place; bad
                // data throws into this catch.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Must follow fillData, which may replace mRet; if set earlier, these values would sit
            // on the discarded instance.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {parkFree} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetParkState();
            fillData(data);
        } catch (Exception e) {
            // Errors are only printed; getRet then returns the empty RetParkState from above,
            // whose parkFree is null.
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Gson fills parkFree from the data key of the same name. For example, {"parkFree":"2"}
        // makes getParkFree() return "2".
        RetParkState state = new Gson().fromJson(data, RetParkState.class);
        if (state != null) {
            mRet = state;
        }
    }

    /**
     * The parking state: parkFree "1", "2" or "3" (from free to full), "-1" when there is no lot.
     */
    public static class RetParkState extends RetBase {
        /**
         * Held as text, not a number, so callers compare strings such as "-1".
         */
        private String parkFree;

        public RetParkState() {
            super("RetParkState");
        }

        public String getParkFree() {
            return parkFree;
        }

        @Override
        public void print() {
            LogUtils.d("RetParkState", "parkFree=" + parkFree);
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            // After clear, getRet returns null until the next parse.
            mRet.clear();
            mRet = null;
        }
    }
}
