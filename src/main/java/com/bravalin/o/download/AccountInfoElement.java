/*
 * Describes one request to the account info endpoint. The caller sets the user id and token, uses
 * getUrl and generateParams to build the request, passes the body to parseResponse, and then reads
 * getRet. getUrl should be called before generateParams, because the URL in the parameter log is
 * only set by getUrl.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AccountInfoElement extends BaseElement {

    private final String TAG = "AccountInfo";

    /**
     * Fixed action key, so every instance shares the same value.
     */
    private String mAction = "Action.AccountInfo";

    private String mId;
    private String mToken;

    private RetAccountInfo mRetAccountInfo;

    private String mUrl;

    public void setFixedParams(String id, String token) {
        mId = id;
        mToken = token;
    }

    public RetAccountInfo getRet() {
        return mRetAccountInfo;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/accountInfo";

        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", mId));
        params.add(new BasicNameValuePair("token", mToken));
        CacheUtils.addStatParams(params);
        // mUrl is null here if getUrl has not been called yet.
        LogUtils.i(TAG, mUrl, params);

        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            // The result is created before parsing, so after any call getRet is non-null even when
            // the body is not valid JSON.
            mRetAccountInfo = new RetAccountInfo();
            JSONObject ret = new JSONObject(response);
            mRetAccountInfo.setCode(ret.optString("code"));
            mRetAccountInfo.setDescribe(ret.optString("describe"));

            // getJSONObject throws when "data" is absent or not an object; the catch then leaves
            // code and describe set, with no account info and no print.
            JSONObject data = ret.getJSONObject("data");
            if (data != null) {
                RetAccountInfo.AccountInfo info = new RetAccountInfo.AccountInfo();
                mRetAccountInfo.setAccountInfo(info);
                info.setUserId(data.optString("userId"));
                info.setSysAccount(data.optString("sysAccount"));
                info.setTel(data.optString("tel"));
                info.setPEmail(data.optString("pEmail"));
                info.setCEmail(data.optString("cEmail"));
            }
            mRetAccountInfo.print();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        if (mRetAccountInfo != null) {
            mRetAccountInfo.clear();
            mRetAccountInfo = null;
        }
    }
}
