/*
 * Places an order for one dish with a delivery address and parses the reply into a RetFoodPay. The
 * caller fills three groups of values before the request is built: setFixedParams gives the user
 * id, setExtandParams gives the project and unit ids, and setParams gives the product, price and
 * contact details. parseResponse builds an empty result, lets fillData replace it with the
 * Gson-built object, then sets code and describe on whichever object remains. getRet returns it
 * until clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFoodPay;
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
 * Orders one dish to an address (older food screens); the reply gives the pay id and the order id.
 */
public class FoodPayElement extends BaseElement {

    private final String TAG = "FoodPayElement";

    private String mUrl;

    /**
     * Per-instance action name made from the clock in milliseconds at construction.
     */
    private String mAction = "Action.FoodPay" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mProjectId;
    private String mUnitId;
    private String mProductId;
    private String mProductName;
    private String mPrice;
    private String mAddr;
    private String mContact;
    private String mPhone;

    private RetFoodPay mRet;

    /**
     * Only userId is sent from here; the request's token is read from CacheUtils.
     */
    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public void setExtandParams(String projectId, String unitId) {
        mProjectId = projectId;
        mUnitId = unitId;
    }

    /**
     * All values are strings sent unchanged, so the price goes out exactly as passed.
     */
    public void setParams(String productId, String productName, String price, String addr, String contact,
                          String phone) {
        mProductId = productId;
        mProductName = productName;
        mPrice = price;
        mAddr = addr;
        mContact = contact;
        mPhone = phone;
    }

    public RetFoodPay getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/food/pay";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read fresh from CacheUtils each time.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        params.add(new BasicNameValuePair("unitId", mUnitId));
        params.add(new BasicNameValuePair("productId", mProductId));
        params.add(new BasicNameValuePair("productName", mProductName));
        params.add(new BasicNameValuePair("price", mPrice));
        params.add(new BasicNameValuePair("addr", mAddr));
        params.add(new BasicNameValuePair("contact", mContact));
        params.add(new BasicNameValuePair("phone", mPhone));
        // Shared pairs are appended after the order details, before logging.
        CacheUtils.addStatParams(params);
        // mUrl comes from getUrl, so this log shows it only if getUrl ran first.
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
            // Resetting first means a reply that is not JSON leaves an empty result instead of a
            // previous order.
            mRet = new RetFoodPay();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the nested data object as JSON text for Gson.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Set after fillData, which may have replaced mRet; earlier values would be lost.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // A null Gson result keeps the empty object; a parse error is caught in parseResponse.
        RetFoodPay pay = new Gson().fromJson(data, RetFoodPay.class);
        if (pay != null) {
            mRet = pay;
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After clear, getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
