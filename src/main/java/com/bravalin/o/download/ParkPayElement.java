/*
 * Sends a parking payment's details and reads back a RetParkPay with the payment and order ids.
 * setParams must run first; generateParams then posts its nine values together with the cached
 * token and stat fields. parseResponse handles the whole reply and parseResponseData only its data
 * part. Both share fillData, which replaces the result with the object Gson builds.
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
 * Creates the payment of a parking fee and returns its pay id and order id.
 */
public class ParkPayElement extends BaseElement {

    private final String TAG = "ParkPayElement";

    private String mUrl;

    private String mAction = "Action.ParkPay" + System.currentTimeMillis();

    private String mParkingId;
    private String mPlate;
    private String mFee;
    private String mSubject;
    private String mDescribe;
    private String mOrderId;
    private String mParkingAddress;
    private String mStartDate;
    private String mEndDate;

    private RetParkPay mRet;

    /**
     * Stores the values unchanged. Nothing is checked or formatted here, so fee and dates go out
     * in whatever text form the caller passes.
     */
    public void setParams(String parkingId, String plate, String fee, String subject, String describe,
                          String orderId, String parkingAddress, String startDate, String endDate) {
        mParkingId = parkingId;
        mPlate = plate;
        mFee = fee;
        mSubject = subject;
        mDescribe = describe;
        mOrderId = orderId;
        mParkingAddress = parkingAddress;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public RetParkPay getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/parking/payParking";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("parkingId", mParkingId));
        params.add(new BasicNameValuePair("plate", mPlate));
        params.add(new BasicNameValuePair("fee", mFee));
        params.add(new BasicNameValuePair("subject", mSubject));
        params.add(new BasicNameValuePair("describe", mDescribe));
        // The request key is orderID with a capital ID, while the reply field read into RetParkPay
        // is orderId.
        params.add(new BasicNameValuePair("orderID", mOrderId));
        params.add(new BasicNameValuePair("parkingAddress", mParkingAddress));
        params.add(new BasicNameValuePair("startDate", mStartDate));
        params.add(new BasicNameValuePair("endDate", mEndDate));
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
            // Created first so that a reply with no data, or text that is not JSON, still leaves a
            // result for getRet.
            mRet = new RetParkPay();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Set after fillData because fillData may swap mRet for the Gson object; if set
            // earlier, code and describe would be lost with the replaced instance.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {payId, orderId} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Errors, including Gson's, are only printed; getRet then returns the empty RetParkPay
            // made here.
            mRet = new RetParkPay();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Gson fills payId and orderId by field name from the data object. Empty data gives null,
        // and the fresh empty result is then kept.
        RetParkPay pay = new Gson().fromJson(data, RetParkPay.class);
        if (pay != null) {
            mRet = pay;
        }
    }

    /**
     * The pay id and order id of a created parking payment.
     */
    public static class RetParkPay extends RetBase {
        /**
         * Filled only by Gson from the data keys payId and orderId; the class has no setters.
         */
        private String payId;
        private String orderId;

        public RetParkPay() {
            super("RetParkPay");
        }

        public String getPayId() {
            return payId;
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public void print() {
            LogUtils.d("RetParkPay", "payId=" + payId + ",orderId=" + orderId);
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
