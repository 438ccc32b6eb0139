/*
 * Books a rental car of one model and keeps the order id from the reply. The car type and
 * insurance go into the POST with the cached token. The reply is read by parseResponse as a whole,
 * or by parseResponseData as its data part alone. Both hand the data to fillData, which may swap
 * mRet for the Gson-built RetRentBook. RetRentBook is nested here and holds only the order id
 * beside the base fields.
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
 * Books a car of a model, with or without the driver insurance; the reply gives the order id.
 */
public class RentBookElement extends BaseElement {

    private final String TAG = "RentBookElement";

    private String mUrl;

    /**
     * The time suffix gives each instance its own action unless two are built in the same
     * millisecond.
     */
    private String mAction = "Action.RentBook" + System.currentTimeMillis();

    private String mCarTypeId;
    private String mInsurance;

    private RetRentBook mRet;

    /**
     * insurance: "1" with the driver insurance, "0" without.
     */
    public void setParams(String carTypeId, String insurance) {
        mCarTypeId = carTypeId;
        mInsurance = insurance;
    }

    public RetRentBook getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/rentcar/book";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("carTypeId", mCarTypeId));
        params.add(new BasicNameValuePair("insurance", mInsurance));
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
            // A new empty result is set first, so getRet never returns the previous booking after
            // a parse.
            mRet = new RetRentBook();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // This must come before setCode and setDescribe: fillData may replace mRet, and
                // codes set earlier would be lost on the old object.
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
     * Reads the data text {orderId} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Here the caller never sees a parse failure; a bad text leaves the new empty
            // RetRentBook.
            mRet = new RetRentBook();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        RetRentBook book = new Gson().fromJson(data, RetRentBook.class);
        // A null from Gson keeps the empty result the caller just made, so mRet is not set to null
        // here.
        if (book != null) {
            mRet = book;
        }
    }

    /**
     * The order id of a car booking.
     */
    public static class RetRentBook extends RetBase {
        /**
         * Filled by Gson from the "orderId" key of the data object.
         */
        private String orderId;

        public RetRentBook() {
            // Gson uses this no-argument constructor, so a Gson-built result also passes its name
            // to RetBase.
            super("RetRentBook");
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public void print() {
            // Logs only the order id, not the code or describe set by parseResponse.
            LogUtils.d("RetRentBook", "orderId=" + orderId);
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After this, getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
