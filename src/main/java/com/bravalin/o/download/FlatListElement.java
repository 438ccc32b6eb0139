/*
 * Builds a filtered, paged request for flats and turns the reply into a RetFlatList holding a list
 * of FlatInfo. The caller passes all ten filter and paging values through setParams, and
 * generateParams sends each one under its own key beside the token and stat pairs. parseResponse
 * reads the full reply, while parseResponseList reads a bare JSON array. Both reset mRet and share
 * fillData, which fills the list in place on that object. The result stays on getRet until clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFlatList;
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
 * Fetches one page of flats for rent that match a filter.
 */
public class FlatListElement extends BaseElement {

    private final String TAG = "FlatListElement";

    private String mUrl;

    /**
     * Distinct per instance, formed from the construction time in milliseconds.
     */
    private String mAction = "Action.FlatList" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mCityName;
    private String mHouseRegion;
    private String mRoomType;
    private String mPriceStart;
    private String mPriceEnd;
    private String mHouseType;
    private String mHouseArea;
    private String mRoomConfig;
    private String mPageIndex;
    private String mPageSize;

    private RetFlatList mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * All values are kept as text and sent unchanged; paging, for example pageIndex "2" with
     * pageSize "10", is passed through as given.
     */
    public void setParams(String cityName, String houseRegion, String roomType, String priceStart, String priceEnd,
                          String houseType, String houseArea, String roomConfig, String pageIndex, String pageSize) {
        mCityName = cityName;
        mHouseRegion = houseRegion;
        mRoomType = roomType;
        mPriceStart = priceStart;
        mPriceEnd = priceEnd;
        mHouseType = houseType;
        mHouseArea = houseArea;
        mRoomConfig = roomConfig;
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    public RetFlatList getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/flat/getFlatList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is taken from CacheUtils at build time.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("cityName", mCityName));
        params.add(new BasicNameValuePair("houseRegion", mHouseRegion));
        params.add(new BasicNameValuePair("roomType", mRoomType));
        params.add(new BasicNameValuePair("priceStart", mPriceStart));
        params.add(new BasicNameValuePair("priceEnd", mPriceEnd));
        params.add(new BasicNameValuePair("houseType", mHouseType));
        params.add(new BasicNameValuePair("houseArea", mHouseArea));
        params.add(new BasicNameValuePair("roomConfig", mRoomConfig));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
        // Extra shared pairs are appended after the filter pairs, before logging.
        CacheUtils.addStatParams(params);
        // mUrl is set only by getUrl, so the url logged here depends on getUrl having run first.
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
            // A fresh object is set first, so a reply that is not JSON leaves getRet with an empty
            // result rather than the previous page.
            mRet = new RetFlatList();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString returns the data array as JSON text for Gson.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Unlike the single-object elements, fillData keeps the same mRet here, so code and
            // describe land on the object that holds the list.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text (a JSON array of flats) into getRet().
     */
    public void parseResponseList(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Resets the result so a new page never mixes with the previous one.
            mRet = new RetFlatList();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // The anonymous TypeToken subclass carries the generic type List<FlatInfo>, which a plain
        // class literal cannot express, so Gson builds FlatInfo items.
        List<RetFlatList.FlatInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetFlatList.FlatInfo>>() {
                }.getType());
        // A null Gson result becomes an empty list; if Gson throws, setList is not reached and the
        // exception goes to the caller.
        mRet.setList(list == null ? new ArrayList<RetFlatList.FlatInfo>() : list);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // getRet returns null after this until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
