package com.bravalin.o.download;

import com.bravalin.o.data.RetGetAuth;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks the server to send an SMS code to a phone, for registering or for resetting the password.
 * Code "101" means the phone is already registered; other failures mean the user does not exist.
 */
public class GetAuthElement extends BaseElement {

    private final String TAG = "GetAuthElement";

    private String mUrl;

    private String mAction = "Action.GetAuth" + System.currentTimeMillis();

    private boolean mResetPassword;
    private String mAccount;
    private String mAccountType;

    private RetGetAuth mRet;

    /**
     * true: the code is for resetting a forgotten password; false: for registering.
     */
    public void setType(boolean resetPassword) {
        mResetPassword = resetPassword;
    }

    public void setParams(String account, String accountType) {
        mAccount = account;
        mAccountType = accountType;
    }

    public RetGetAuth getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/user/getAuthCode";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", mAccount));
        params.add(new BasicNameValuePair("accountType", mAccountType));
        params.add(new BasicNameValuePair("type", mResetPassword ? "2" : "1"));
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
            mRet = new RetGetAuth();
            JSONObject ret = new JSONObject(response);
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
