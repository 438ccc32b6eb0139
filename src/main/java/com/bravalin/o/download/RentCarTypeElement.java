/*
 * Fetches the car models that can be rented at one store in one city for the given length.
 * setParams fills the three query fields, which are sent after the cached token. parseResponse
 * reads the whole reply, and parseResponseData reads the data array alone. Both make a new
 * RetRentCarType and then call fillData. fillData decodes the array with Gson and never stores a
 * null list.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetRentCarType;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches the car models free at a store for a rental of a number of minutes.
 */
public class RentCarTypeElement extends BaseElement {

    private final String TAG = "RentCarTypeElement";

    private String mUrl;

    /**
     * The time suffix separates instances unless they are built in the same millisecond.
     */
    private String mAction = "Action.RentCarType" + System.currentTimeMillis();

    private String mCityId;
    private String mParkId;
    private String mInterval;

    private RetRentCarType mRet;

    /**
     * interval: the rental length in minutes.
     */
    public void setParams(String cityId, String parkId, String interval) {
        mCityId = cityId;
        mParkId = parkId;
        // Kept as a string and sent unchecked, for example "120" for a two-hour rental.
        mInterval = interval;
    }

    public RetRentCarType getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // Stores mUrl for the log in generateParams, so this must be called first for the log to
        // show the URL.
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/getCarTypeList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("cityId", mCityId));
        params.add(new BasicNameValuePair("parkId", mParkId));
        params.add(new BasicNameValuePair("interval", mInterval));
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
            // Created before the JSON parse, so getRet is non-null after this call, even when the
            // reply is not JSON.
            mRet = new RetRentCarType();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Runs before code and describe are set; a failure here is only logged, so those
                // two fields are still filled.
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
     * Reads the data text (a JSON array) into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Errors are printed and swallowed; on failure the new result keeps no list.
            mRet = new RetRentCarType();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // The TypeToken keeps the element type, so Gson builds CarTypeInfo objects rather than
        // maps.
        List<RetRentCarType.CarTypeInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetRentCarType.CarTypeInfo>>() {
                }.getType());
        // A null from Gson is turned into an empty list, so a successful fillData never leaves the
        // list null.
        mRet.setList(list == null ? new ArrayList<RetRentCarType.CarTypeInfo>() : list);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // Drops the result; getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
