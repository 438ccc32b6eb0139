/*
 * Builds the request that checks an SMS code for an account, and reads the reply's code and
 * describe into a RetVerifyAuth. setParams gives the account and code, and generateParams sends
 * them. parseResponse replaces mRet, which getRet returns and clear releases.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetVerifyAuth;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Checks the SMS code the user typed. Code "112" means a wrong code, "113" an expired one.
 */
public class VerifyAuthElement extends BaseElement {

    private final String TAG = "VerifyAuthElement";

    private String mUrl;

    private String mAction = "Action.VerifyAuth" + System.currentTimeMillis();

    private String mAccount;
    private String mAuthCode;

    private RetVerifyAuth mRet;

    public void setParams(String account, String authCode) {
        mAccount = account;
        mAuthCode = authCode;
    }

    public RetVerifyAuth getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/user/verifyAuthCode";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Unlike the other elements, no token parameter is added here; only the account, the code
        // and the stat parameters go out.
        params.add(new BasicNameValuePair("account", mAccount));
        params.add(new BasicNameValuePair("authCode", mAuthCode));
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
            // mRet is made before parsing, so a malformed reply still leaves getRet non-null, with
            // no code set.
            mRet = new RetVerifyAuth();
            JSONObject ret = new JSONObject(response);
            // A missing code reads as an empty string, which matches neither "112" nor "113".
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
