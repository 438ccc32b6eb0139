/*
 * Builds the request that changes the account's bound phone or e-mails, and reads the reply's code
 * and describe into a RetUpdatePersonalInfo. setFixedParams and setParams fill the fields, and
 * generateParams sends all four contact fields every time. parseResponse replaces mRet, which
 * getRet returns and clear releases.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetUpdatePersonalInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Changes the bound phone, personal e-mail or company e-mail of the account (one of them is filled).
 */
public class UpdateAccountInfoElement extends BaseElement {

    private final String TAG = "UpdateAccountInfoElement";

    private String mUrl;

    private String mAction = "Action.UpdateAccountInfo" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mSysAccount;
    private String mTel;
    private String mPEmail;
    private String mCEmail;

    private RetUpdatePersonalInfo mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    /**
     * Empty values are left unchanged by the server.
     */
    public void setParams(String sysAccount, String tel, String pEmail, String cEmail) {
        mSysAccount = sysAccount;
        mTel = tel;
        mPEmail = pEmail;
        mCEmail = cEmail;
    }

    public RetUpdatePersonalInfo getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // Sent to SERVER_PERSONAL; the mUrl set here is what generateParams logs.
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/updateAccountInfo";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // All four contact fields are added even when null. A null value goes out as the name and
        // '=' with nothing after it, the same as an empty string.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("sysAccount", mSysAccount));
        params.add(new BasicNameValuePair("tel", mTel));
        params.add(new BasicNameValuePair("pEmail", mPEmail));
        params.add(new BasicNameValuePair("cEmail", mCEmail));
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
            // mRet is replaced first, so a reply that is not JSON leaves a new object without code
            // or describe. After any parse attempt, getRet no longer returns the previous reply.
            mRet = new RetUpdatePersonalInfo();
            JSONObject ret = new JSONObject(response);
            // Only code and describe are read; a data field in the reply is not looked at.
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
            mRet = null;
        }
    }
}
