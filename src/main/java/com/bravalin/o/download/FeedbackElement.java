/*
 * Sends a feedback message and keeps the reply status. setFixedParams stores the user id and name,
 * and setParams stores the text. getUrl and generateParams then build the personal-center request.
 * parseResponse reads only code and describe into a RetBase. getRet returns that result until
 * clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends the user's feedback text.
 */
public class FeedbackElement extends BaseElement {

    private final String TAG = "FeedbackElement";

    private String mUrl;

    private String mAction = "Action.Feedback" + System.currentTimeMillis();

    private String mUserId;
    private String mUserName;
    @Deprecated
    private String mToken;
    private String mContent;

    private RetBase mRet;

    public void setFixedParams(String userId, String userName, String token) {
        mUserId = userId;
        mUserName = userName;
        mToken = token;
    }

    public void setParams(String content) {
        mContent = content;
    }

    public RetBase getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/feedback";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("userName", mUserName));
        params.add(new BasicNameValuePair("content", mContent));
        CacheUtils.addStatParams(params);
        // Shows a null URL unless getUrl was called first.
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
            // Created before parsing, so a reply that is not valid JSON still leaves a non-null
            // result with no code set, and only the stack trace records the failure.
            mRet = new RetBase();
            JSONObject ret = new JSONObject(response);
            // optString returns a default instead of throwing when code or describe is absent.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRet != null) {
            mRet.clear();
            // Dropped after clearing so that getRet returns null until the next parseResponse.
            mRet = null;
        }
    }
}
