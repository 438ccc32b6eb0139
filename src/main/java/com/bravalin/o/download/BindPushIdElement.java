/*
 * Describes the request that reports the push client id and device information to the push server.
 * The caller sets the user id through setFixedParams and the client id through setParams, then
 * builds the request with getUrl and generateParams. parseResponse keeps only the code and
 * describe from the reply.
 */
package com.bravalin.o.download;

import android.os.Build;

import com.bravalin.o.data.RetBindPushId;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPushIdElement extends BaseElement {

    private final String TAG = "BindPushIdElement";

    private String mAction = "Action.BindPushId";

    private String mId;
    @Deprecated
    private String mToken;

    /**
     * Client id set by setParams and sent as "cid"; it is null if setParams was not called.
     */
    private String mCid;

    private RetBindPushId mRetBindPushId;

    private String mUrl;

    private String version;
    private String osVersion;


    public void setFixedParams(String id, String token) {
        mId = id;
        mToken = token;
    }

    public void setParams(String cid) {
        mCid = cid;
    }

    public RetBindPushId getRet() {
        return mRetBindPushId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PUSH + "/personalCenter/updateMobileInfo";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cid", mCid));
        // Only the id from setFixedParams is sent; the token comes from CacheUtils, not from
        // mToken.
        params.add(new BasicNameValuePair("objectId", mId));
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("os", "1"));
        // The device's user-visible Android release string.
        params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
        // The version sent comes from CacheUtils, not from the value given to setVersion.
        params.add(new BasicNameValuePair("version", CacheUtils.getAppVersion()));
        params.add(new BasicNameValuePair("clientType", "C3"));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            // The result is created before parsing, so getRet is non-null after any call, even for
            // invalid JSON.
            mRetBindPushId = new RetBindPushId();
            JSONObject ret = new JSONObject(response);
            mRetBindPushId.setCode(ret.optString("code"));
            mRetBindPushId.setDescribe(ret.optString("describe"));
            mRetBindPushId.print();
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
        if (mRetBindPushId != null) {
            mRetBindPushId.clear();
            mRetBindPushId = null;
        }
    }
}
