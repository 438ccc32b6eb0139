/*
 * Builds the request for one page of a project's notices and turns the reply into a RetNotice. The
 * caller sets the project and page; getUrl and generateParams, or getBody, then describe the
 * request. Afterwards either parseResponse (the whole reply) or parseListResponse (only its data
 * array) fills the result that getRet returns. Both parse paths share fillData, which stores an
 * empty list when Gson yields null. clear drops the result.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches one page of the project's notices.
 */
public class NoticeElement extends BaseElement {

    private final String TAG = "NoticeElement";

    private String mUrl;

    /**
     * Includes the creation time in milliseconds, so instances made in different milliseconds
     * report different actions through getAction.
     */
    private String mAction = "Action.Notice" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mProjectId;
    /**
     * Defaults to the first page when neither setter runs. setPageIndex stores the number as
     * decimal text, so 3 becomes "3".
     */
    private String mPageIndex = "1";

    private RetNotice mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * The second argument is the page number (NoticeActivity); the presenter passes its page size
     * here and then the page number through setPageIndex, which wins.
     */
    public void setParams(String projectId, String pageIndex) {
        mProjectId = projectId;
        mPageIndex = pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = String.valueOf(pageIndex);
    }

    public RetNotice getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // Also kept in mUrl so generateParams can log it; that log shows the URL only if getUrl
        // ran first.
        mUrl = ConfigUtils.SERVER_NOTICE + "/prm/announcement/list";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read from CacheUtils on every call, not from mToken, so it follows the
        // cached login.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        params.add(new BasicNameValuePair("pageIndex", mPageIndex));
        // Appended after the request's own fields, so these fields come last in getBody's output.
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
            // Created before the reply is parsed. Even for text that is not JSON, getRet then
            // returns a fresh empty result rather than the previous one.
            mRet = new RetNotice();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives "" for a missing data field; Gson turns "" into null, and
                // fillData then stores an empty list. Malformed data throws into the catch below.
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
     * Reads the data text (a JSON array of notices) into getRet().
     */
    public RetNotice parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // Unlike parseResponse, a Gson failure is thrown to the caller, and getRet then holds this
        // fresh RetNotice that fillData never filled.
        mRet = new RetNotice();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds NoticeInfo
        // objects rather than maps. A malformed array throws.
        List<RetNotice.NoticeInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetNotice.NoticeInfo>>() {
                }.getType());
        mRet.setList(list == null ? new ArrayList<RetNotice.NoticeInfo>() : list);
    }

    /**
     * The parameters as an application/x-www-form-urlencoded POST body.
     */
    public String getBody() {
        StringBuilder body = new StringBuilder();
        try {
            // Each call runs generateParams again, so the token and stat fields are current and
            // the parameters are logged once more.
            for (NameValuePair pair : generateParams()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Names and values are URL-encoded as UTF-8, so a space becomes + and & becomes
                // %26. For example, projectId "a b" gives projectId=a+b, and a null value leaves
                // just name=.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body.toString();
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
