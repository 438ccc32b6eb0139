/*
 * Fetches the centre's indoor and outdoor PM2.5 and its service phone, and keeps them in mRet, a
 * RetTablePMService that extends RetBase. Both parse paths start from a fresh result and call
 * fillData, which has Gson build a new RetTablePMService from the data object and swaps it in for
 * mRet. In parseResponse the code and describe are set after that swap, so they land on the object
 * Gson built.
 */
package com.bravalin.o.ework.download;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.download.BaseElement;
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
 * Fetches the e-work centre's indoor and outdoor PM2.5 and its service phone.
 */
public class TablePMServiceElement extends BaseElement {

    private final String TAG = "TablePMServiceElement";

    private String mUrl;

    private String mAction = "Action.TablePMService" + System.currentTimeMillis();

    private RetTablePMService mRet;

    public RetTablePMService getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_WELFARE + "/ework/table/getPMService";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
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
            // This object stays the result only when the data is missing or Gson returns null for
            // it.
            mRet = new RetTablePMService();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives the data object as JSON text, or an empty string when the key is
                // missing; Gson returns null for empty text, and the fresh result is then kept.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // These lines must stay after fillData, because fillData may replace mRet and would
            // drop values set earlier.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            // Text that is not JSON lands here, and mRet stays the empty result made above.
            e.printStackTrace();
        }
    }

    /**
     * Reads the data text {indoor, outdoor, servicetel} into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetTablePMService();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Gson fills indoor, outdoor and servicetel by field name and skips keys it has no field
        // for.
        RetTablePMService service = new Gson().fromJson(data, RetTablePMService.class);
        if (service != null) {
            // The whole object is swapped, so anything set on the previous mRet before this call
            // is lost.
            mRet = service;
        }
    }

    /**
     * Indoor and outdoor PM2.5 values and the service phone.
     */
    public static class RetTablePMService extends RetBase {
        /**
         * All three readings are kept as text just as the server sent them; nothing here parses or
         * checks them.
         */
        private String indoor;
        private String outdoor;
        private String servicetel;

        public RetTablePMService() {
            super("RetTablePMService");
        }

        public String getIndoor() {
            return indoor;
        }

        public String getOutdoor() {
            return outdoor;
        }

        public String getServicetel() {
            return servicetel;
        }

        @Override
        public void print() {
            LogUtils.d("RetTablePMService", "indoor=" + indoor + ",outdoor=" + outdoor + ",servicetel=" + servicetel);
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
