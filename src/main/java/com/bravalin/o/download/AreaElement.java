/*
 * Describes the project tree sync request and turns its "data" array into a list of area records.
 * Callers build the request from getUrl and generateParams, feed the body to parseResponse, and
 * read the list through getRet.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetArea;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AreaElement extends BaseElement {

    private final String TAG = "Area";

    /**
     * The construction time in milliseconds is appended, so instances created in different
     * milliseconds get distinct action keys.
     */
    private String mAction = "Action.Area" + System.currentTimeMillis();

    /**
     * Only stored; generateParams sends the token from CacheUtils instead.
     */
    @Deprecated
    private String mToken;

    private RetArea mRetArea;

    private String mUrl;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public RetArea getRet() {
        return mRetArea;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/dataSync/getProjectTree";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        // Token, app version and stat params all come from CacheUtils, so no setter has to be
        // called before building the request.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("cType", "C3"));
        params.add(new BasicNameValuePair("cVersion", CacheUtils.getAppVersion()));
        params.add(new BasicNameValuePair("appCode", "APPC01"));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
        try {
            mRetArea = new RetArea();
            JSONObject ret = new JSONObject(response);
            mRetArea.setCode(ret.optString("code"));
            mRetArea.setDescribe(ret.optString("describe"));

            // optJSONArray yields null when "data" is missing or not an array, so the list is left
            // unset rather than empty; an empty array gives an empty list.
            JSONArray data = ret.optJSONArray("data");
            if (data != null) {
                List<RetArea.AreaInfo> list = new ArrayList<>();
                // The list is attached before it is filled, so items parsed before a failure stay
                // visible through getRet.
                mRetArea.setList(list);

                for (int i = 0; i < data.length(); i++) {
                    // A non-object element throws and stops the loop; earlier items remain and
                    // print is skipped.
                    JSONObject item = data.getJSONObject(i);
                    if (item != null) {
                        RetArea.AreaInfo info = new RetArea.AreaInfo();
                        info.setId(item.optString("id"));
                        info.setPid(item.optString("pid"));
                        info.setBuildName(item.optString("buildName"));
                        info.setBuildCode(item.optString("buildCode"));
                        info.setType(item.optString("type"));
                        info.setOperationType(item.optString("operationType"));
                        info.setVersion(item.optString("version"));
                        info.setStatus(item.optString("status"));
                        info.setTimeStamp(item.optString("timeStamp"));
                        info.setCreateBy(item.optString("createBy"));
                        info.setCreateTime(item.optString("createTime"));
                        info.setModifyBy(item.optString("modifyBy"));
                        info.setModifyTime(item.optString("modifyTime"));

                        list.add(info);
                    }
                }
            }
            mRetArea.print();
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
        if (mRetArea != null) {
            mRetArea.clear();
            mRetArea = null;
        }
    }
}
