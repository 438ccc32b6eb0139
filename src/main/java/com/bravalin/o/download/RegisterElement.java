package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers a new account, or sets a new password for a forgotten one (setType(true)).
 */
public class RegisterElement extends BaseElement {

    private final String TAG = "RegisterElement";

    private String mUrl;

    private String mAction = "Action.Register" + System.currentTimeMillis();

    private boolean mResetPassword;
    private String mTel;
    private String mEmail;
    private String mPassword;
    private String mAccountType;
    private String mNickName;

    /**
     * true: set a new password for an existing account; false: register a new account.
     */
    public void setType(boolean resetPassword) {
        mResetPassword = resetPassword;
    }

    /**
     * accountType "1" uses the phone as the account, "2" the e-mail address.
     */
    public void setParams(String tel, String email, String password, String accountType) {
        mTel = tel;
        mEmail = email;
        mPassword = password;
        mAccountType = accountType;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + (mResetPassword ? "/user/resetPassword" : "/user/register");
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("password", mPassword));
        params.add(new BasicNameValuePair("tel", mTel));
        params.add(new BasicNameValuePair("email", mEmail));
        params.add(new BasicNameValuePair("accountType", mAccountType));
        if (mNickName != null) {
            params.add(new BasicNameValuePair("nickName", mNickName));
        }
        CacheUtils.addStatParams(params);
        // the password (first pair) is left out of the log
        LogUtils.i(TAG, mUrl, new ArrayList<NameValuePair>(params.subList(1, params.size())));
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
