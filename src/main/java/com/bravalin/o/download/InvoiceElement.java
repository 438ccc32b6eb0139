/*
 * Fetches one page of a user's invoice titles and keeps the parsed list in a RetInvoice, read
 * through getRet. setFixedParams and setParams fill in the user id and page before sending; the
 * token comes from the cache. parseResponse reads the whole reply and parseResponseData only its
 * data array; both replace the held result, and clear releases it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetInvoice;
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
 * Fetches one page of the user's invoice titles.
 */
public class InvoiceElement extends BaseElement {

    private final String TAG = "InvoiceElement";

    private String mUrl;

    private String mAction = "Action.Invoice" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    /**
     * Kept as strings and sent exactly as given, for example setParams("1", "20").
     */
    private String mPageIndex;
    private String mPageSize;

    private RetInvoice mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public void setParams(String pageIndex, String pageSize) {
        mPageIndex = pageIndex;
        mPageSize = pageSize;
    }

    public RetInvoice getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/getInvoiceList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        params.add(new BasicNameValuePair("pageSize", mPageSize));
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
            // Replaced on each call, so a failed parse never leaves an earlier reply's list
            // behind.
            mRet = new RetInvoice();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Done before code and describe so that those are set whatever the data holds. A
                // data field that is not an array throws, is logged, and leaves the list unset.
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
            // A result built here gets a list but no code or describe.
            mRet = new RetInvoice();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        List<RetInvoice.InvoiceInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetInvoice.InvoiceInfo>>() {
                }.getType());
        // An absent data field reaches Gson as an empty string, which gives null; that null is
        // replaced by an empty list, so readers can iterate without a null check.
        mRet.setList(list == null ? new ArrayList<RetInvoice.InvoiceInfo>() : list);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
