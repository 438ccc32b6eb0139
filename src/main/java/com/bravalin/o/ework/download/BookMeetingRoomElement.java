/*
 * Describes the meeting room booking request. The caller fills in the room, the day, the begin and
 * end times, the invoice title, the contact, the projector wish and a message through setters, and
 * generateParams sends them with the cached token. No project id is sent; the room is named by the
 * detail model's id and product id. parseResponse only logs the reply.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.download.BaseElement;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Books a meeting room for a day and time span; the reply tells the price to pay and the order ids.
 */
public class BookMeetingRoomElement extends BaseElement {

    private final String TAG = "BookMeetingRoomElement";

    private String mUrl;

    private String mAction = "Action.BookMeetingRoom" + System.currentTimeMillis();

    /**
     * Must be set before generateParams, which reads its id and product id and throws a
     * NullPointerException when it is null.
     */
    private MeetingRoomDetailModel mDetailModel;
    private String mDate;
    private String mBeginTime;
    private String mEndTime;
    private String mInvoiceTitle;
    private String mCustName;
    private String mCustTel;
    /**
     * Defaults to false, so no projector is asked for unless setIsNeed(true) is called.
     */
    private boolean mIsNeed;
    private String mLeaveMessage;

    public void setDetailModel(MeetingRoomDetailModel detailModel) {
        mDetailModel = detailModel;
    }

    /**
     * yyyy-MM-dd
     */
    public void setsDate(String date) {
        mDate = date;
    }

    /**
     * HH:mm
     */
    public void setbTime(String beginTime) {
        mBeginTime = beginTime;
    }

    /**
     * HH:mm
     */
    public void seteTime(String endTime) {
        mEndTime = endTime;
    }

    public void setInvoicetitle(String invoiceTitle) {
        mInvoiceTitle = invoiceTitle;
    }

    public void setCustName(String custName) {
        mCustName = custName;
    }

    public void setCustTel(String custTel) {
        mCustTel = custTel;
    }

    /**
     * Whether a projector is needed.
     */
    public void setIsNeed(boolean isNeed) {
        mIsNeed = isNeed;
    }

    public void setLeaveMessage(String leaveMessage) {
        mLeaveMessage = leaveMessage;
    }

    @Override
    public String getUrl() {
        // mUrl is set only here, so the log in generateParams shows it only after getUrl has run.
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/boardroom/book";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The room is named by two values from the detail model: its id and its product id.
        params.add(new BasicNameValuePair("id", mDetailModel.getId()));
        params.add(new BasicNameValuePair("productId", mDetailModel.getProductId()));
        // Date and times are sent exactly as the caller gave them; nothing here checks their
        // format.
        params.add(new BasicNameValuePair("sDate", mDate));
        params.add(new BasicNameValuePair("bTime", mBeginTime));
        params.add(new BasicNameValuePair("eTime", mEndTime));
        params.add(new BasicNameValuePair("invoicetitle", mInvoiceTitle));
        params.add(new BasicNameValuePair("custName", mCustName));
        params.add(new BasicNameValuePair("custTel", mCustTel));
        // The projector wish goes out as "1" when needed and "0" when not.
        params.add(new BasicNameValuePair("isNeed", mIsNeed ? "1" : "0"));
        params.add(new BasicNameValuePair("leaveMessage", mLeaveMessage));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
