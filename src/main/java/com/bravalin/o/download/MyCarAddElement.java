/*
 * Adds, updates or deletes one car through the personal-center server, picking the endpoint from
 * mType. The same three fields, carCode, carNo and id, are posted for every operation. The reply
 * is only logged and no result object is kept, so clear has nothing to release.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds, updates or deletes (setType 0/1/2) one of the user's cars.
 */
public class MyCarAddElement extends BaseElement {

    private final String TAG = "MyCarAddElement";

    private String mUrl;

    private String mAction = "Action.MyCarAdd" + System.currentTimeMillis();

    /**
     * Indexed by mType in getUrl; the order must stay add, update, delete to match the numbers
     * setType takes.
     */
    private static final String[] OPERATIONS = {"add", "update", "delete"};
    @Deprecated
    private String mToken;
    /**
     * Defaults to 0, so an element whose setType is never called adds a car.
     */
    private int mType;

    private String mCarCode;
    private String mCarNo;
    private String mId;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * 0 = add, 1 = update, 2 = delete.
     */
    public void setType(int type) {
        // Any value outside 0 to 2 makes getUrl throw ArrayIndexOutOfBoundsException.
        mType = type;
    }

    public void setParams(String carCode, String carNo, String id) {
        mCarCode = carCode;
        mCarNo = carNo;
        mId = id;
    }

    @Override
    public String getUrl() {
        // For example, type 1 gives SERVER_PERSONAL + "/personalCenter/updateCar".
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/" + OPERATIONS[mType] + "Car";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("carCode", mCarCode));
        params.add(new BasicNameValuePair("carNo", mCarNo));
        // id is sent for every operation, including add, holding whatever the caller passed.
        params.add(new BasicNameValuePair("id", mId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Only logged; code and describe are not read.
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
