/*
 * Sends a meeting-room booking to the subscribe server and reads the reply into a
 * RetMeetingRoomOrder. setParams stores the twelve booking fields, and generateParams posts them
 * one to one under the same names, with the token first and CacheUtils' extra params last.
 * parseResponse handles a full {code, describe, data} reply and parseListResponse a bare data
 * text. Both go through fillData, which maps the data object straight onto OrderInfo. clear drops
 * the result.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetMeetingRoomOrder;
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
 * Books a meeting room; the reply tells the price to pay and the order ids.
 */
public class MeetingRoomOrderElement extends BaseElement {

    private final String TAG = "MeetingRoomOrderElement";

    private String mUrl;

    /**
     * The creation time in milliseconds is appended, so instances made in different milliseconds
     * get different action names.
     */
    private String mAction = "Action.MeetingRoomOrder" + System.currentTimeMillis();

    private String mName;
    private String mCode;
    private String mId;
    private String mCost;
    private String mPrice;
    private String mMaxNum;
    private String mDate;
    private String mStartTime;
    private String mEndTime;
    private String mInvoiceTitle;
    private String mSubject;
    private String mRemind;

    private RetMeetingRoomOrder mRet;

    /**
     * All values are passed as strings and sent unchanged; this class does not check the times,
     * price or count.
     */
    public void setParams(String name, String code, String id, String cost, String price, String maxNum, String date,
                          String startTime, String endTime, String invoiceTitle, String subject, String remind) {
        mName = name;
        mCode = code;
        mId = id;
        mCost = cost;
        mPrice = price;
        mMaxNum = maxNum;
        mDate = date;
        mStartTime = startTime;
        mEndTime = endTime;
        mInvoiceTitle = invoiceTitle;
        mSubject = subject;
        mRemind = remind;
    }

    @Override
    public String getUrl() {
        // Rebuilt on each call and stored so that generateParams can log it; call getUrl first for
        // that log to show the address.
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/boardroom/order";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token comes from CacheUtils when the params are built; a field that was never set is
        // still added, as a pair with a null value.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("name", mName));
        params.add(new BasicNameValuePair("code", mCode));
        params.add(new BasicNameValuePair("id", mId));
        params.add(new BasicNameValuePair("cost", mCost));
        params.add(new BasicNameValuePair("price", mPrice));
        params.add(new BasicNameValuePair("maxNum", mMaxNum));
        params.add(new BasicNameValuePair("date", mDate));
        params.add(new BasicNameValuePair("startTime", mStartTime));
        params.add(new BasicNameValuePair("endTime", mEndTime));
        params.add(new BasicNameValuePair("invoiceTitle", mInvoiceTitle));
        params.add(new BasicNameValuePair("subject", mSubject));
        params.add(new BasicNameValuePair("remind", mRemind));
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
            // Replaced before parsing, so a reply that is not JSON still leaves a fresh result
            // with nothing set; the exception is only printed.
            mRet = new RetMeetingRoomOrder();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data object's JSON text, or an empty string when the key is
                // missing.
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
     * Reads the data text (the order) into getRet().
     */
    public RetMeetingRoomOrder parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // Unlike parseResponse, this method lets Gson's unchecked parse errors reach the caller,
        // after mRet has already been replaced.
        mRet = new RetMeetingRoomOrder();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // An empty data string makes Gson return null, so the info is null when the reply has
        // none; there is no empty fallback here.
        mRet.setInfo(new Gson().fromJson(data, RetMeetingRoomOrder.OrderInfo.class));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            // Once mRet is null, the next parseResponse or parseListResponse builds a new one.
            mRet.clear();
            mRet = null;
        }
    }
}
