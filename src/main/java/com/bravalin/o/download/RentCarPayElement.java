/*
 * Creates the payment for a car rental order and keeps the pay id the server returns. setParams
 * supplies the order id and notPay, which are sent with the cached token. The reply goes through
 * parseResponse, or through parseResponseData for the data part alone. In both, fillData may
 * replace mRet with the RetRentCarPay that Gson builds, so code and describe are set only after
 * it. RetRentCarPay is nested here and adds only payId to the base fields.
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
 * Creates the payment of a finished car rental and returns its pay id.
 */
public class RentCarPayElement extends BaseElement {

    private final String TAG = "RentCarPayElement";

    private String mUrl;

    /**
     * The time suffix keeps action names apart, except for instances built in the same
     * millisecond.
     */
    private String mAction = "Action.RentCarPay" + System.currentTimeMillis();

    private String mId;
    private String mNotPay;

    private RetRentCarPay mRet;

    public void setParams(String id, String notPay) {
        mId = id;
        mNotPay = notPay;
    }

    public RetRentCarPay getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/pay";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("id", mId));
        // Passed through as given.
        params.add(new BasicNameValuePair("notPay", mNotPay));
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
            // A fresh result comes first, so a reply that is not JSON still leaves an empty
            // RetRentCarPay.
            mRet = new RetRentCarPay();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Must run before setCode: if Gson returns an object, mRet is swapped, and only
                // the new object gets the code and describe.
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
     * Reads the data text {payId} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Failures here are printed and swallowed, so the caller sees an empty result with a
            // null payId.
            mRet = new RetRentCarPay();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        RetRentCarPay pay = new Gson().fromJson(data, RetRentCarPay.class);
        // When Gson yields null, the empty result made by the caller stays, so getRet stays
        // non-null.
        if (pay != null) {
            mRet = pay;
        }
    }

    /**
     * The pay id of a rental payment.
     */
    public static class RetRentCarPay extends RetBase {
        /**
         * Read by Gson from the "payId" key of the data object.
         */
        private String payId;

        public RetRentCarPay() {
            // Gson calls this no-argument constructor, so a Gson-built result also carries this
            // name into RetBase.
            super("RetRentCarPay");
        }

        public String getPayId() {
            return payId;
        }

        @Override
        public void print() {
            LogUtils.d("RetRentCarPay", "payId=" + payId);
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After clear, getRet returns null until another parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
