/*
 * Fetches the list of cities that offer car rental and keeps it in a RetRentCity. The request
 * carries only the cached token and the stat fields. parseResponse reads a whole reply, and
 * parseResponseData reads the data array alone. Both make a new result and then call fillData.
 * fillData turns the array into city entries with Gson and never stores a null list.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetRentCity;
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
 * Fetches the cities where cars can be rented.
 */
public class RentCarCityElement extends BaseElement {

    private final String TAG = "RentCarCityElement";

    private String mUrl;

    /**
     * The time suffix separates the actions of different instances made in different milliseconds.
     */
    private String mAction = "Action.RentCarCity" + System.currentTimeMillis();

    private RetRentCity mRet;

    public RetRentCity getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/getCityList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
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
            // Made before the JSON parse, so getRet is non-null after this call even when the
            // reply is not JSON.
            mRet = new RetRentCity();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Runs before code and describe are set; a bad data part is only logged, so those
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
            // Any parse error is printed and swallowed, leaving a result whose list was never set.
            mRet = new RetRentCity();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // The TypeToken carries the element type that a plain List class would lose, so Gson
        // builds RentCityInfo objects and not maps.
        List<RetRentCity.RentCityInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetRentCity.RentCityInfo>>() {
                }.getType());
        // A null from Gson becomes an empty list, so after a successful fillData getList is never
        // null.
        mRet.setList(list == null ? new ArrayList<RetRentCity.RentCityInfo>() : list);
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
