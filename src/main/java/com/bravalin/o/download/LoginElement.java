/*
 * Builds the login POST from an account, a password and a client version, and parses the reply
 * into a RetLogin whose login info callers read through getRet. The password goes into the request
 * but not into the request log. parseResponse replaces the held result on each call, and clear
 * drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetLogin;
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
 * Logs a user in with account and password; the reply data is the user's login info (RetLogin.LoginInfo).
 */
public class LoginElement extends BaseElement {

    private final String TAG = "LoginElement";

    private String mUrl;

    private String mAction = "Action.Login" + System.currentTimeMillis();

    private String mAccount;
    private String mPassword;
    /**
     * Set by setcVersion and sent as cVersion; if it was never set it is null.
     */
    private String mVersion;

    private RetLogin mRet;

    public void setParams(String account, String password) {
        mAccount = account;
        mPassword = password;
    }

    public void setcVersion(String version) {
        mVersion = version;
    }

    public RetLogin getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/user/login";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This must stay the first pair: the log call below skips index 0, so moving it would
        // write the password to the log.
        params.add(new BasicNameValuePair("password", mPassword));
        params.add(new BasicNameValuePair("account", mAccount));
        params.add(new BasicNameValuePair("cVersion", mVersion));
        // Fixed values sent with every login.
        params.add(new BasicNameValuePair("cType", "C3"));
        params.add(new BasicNameValuePair("appCode", "APPC01"));
        CacheUtils.addStatParams(params);
        // the password (first pair) is left out of the log
        LogUtils.i(TAG, mUrl, new ArrayList<NameValuePair>(params.subList(1, params.size())));
        return params;
    }

    /**
     * Reads the whole reply {code, describe, data} into getRet().
     */
    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            mRet = new RetLogin();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // Done before code and describe so that a failed login still keeps them. An absent
                // data field gives Gson an empty string, which leaves the login info null.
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

    private void fillData(String data) {
        // Parses a single object, not a list.
        mRet.setLoginInfo(new Gson().fromJson(data, RetLogin.LoginInfo.class));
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
