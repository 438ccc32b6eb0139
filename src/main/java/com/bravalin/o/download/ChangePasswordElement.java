/*
 * Builds a change-password request. setFixedParams stores the user id and setParams stores the old
 * and new passwords. getUrl then gives the personal-center endpoint and generateParams gives the
 * form pairs. The reply is not parsed: parseResponse and parseResponseData only log it, and clear
 * has nothing to release. Calling getUrl first fills mUrl, which the parameter log prints.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Changes the password of the logged-in user. Code "115" means the old password is wrong.
 */
public class ChangePasswordElement extends BaseElement {

    private final String TAG = "ChangePasswordElement";

    private String mUrl;

    private String mAction = "Action.ChangePassword" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    private String mOldPassword;
    private String mNewPassword;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    public void setParams(String oldPassword, String newPassword) {
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/changePassword";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Token, old password and new password must stay the first three pairs, because the log
        // below skips exactly indexes 0 to 2; putting any pair ahead of them would write a
        // password to the log.
        params.add(new BasicNameValuePair("oldPassword", mOldPassword));
        params.add(new BasicNameValuePair("newPassword", mNewPassword));
        params.add(new BasicNameValuePair("userId", mUserId));
        CacheUtils.addStatParams(params);
        // the token and both passwords (first pairs) are left out of the log
        LogUtils.i(TAG, mUrl, new ArrayList<NameValuePair>(params.subList(3, params.size())));
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    /**
     * The reply carries no data; the text is only logged.
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
