/*
 * Sends a like or a dislike for one object, chosen by a boolean flag, together with the cached
 * token and stat fields. Both setters should run before generateParams builds the request. The
 * reply is only logged and nothing is kept, so clear is empty.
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
 * Likes or dislikes a repair, a complaint or a comment (objectId). The reply is the new count;
 * "" or 0 means the user already did so today; code "105" means not allowed.
 */
public class PraiseOrStampElement extends BaseElement {

    private final String TAG = "PraiseOrStampElement";

    private String mUrl;

    private String mAction = "Action.PraiseOrStamp" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    /**
     * Defaults to false, so without setIsPraise(true) the request is a dislike.
     */
    private boolean mIsPraise;
    private String mObjectId;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    /**
     * true = like, false = dislike.
     */
    public void setIsPraise(boolean isPraise) {
        mIsPraise = isPraise;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/praiseOrStamp";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // Sent as "1" for a like or "0" for a dislike, not as true or false.
        params.add(new BasicNameValuePair("isPraise", mIsPraise ? "1" : "0"));
        params.add(new BasicNameValuePair("objectId", mObjectId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // Neither the count nor the code is read here; the reply goes only to the log.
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
