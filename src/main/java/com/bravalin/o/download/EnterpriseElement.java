/*
 * Fetches a list of companies and parses it into a RetEnterprise. Setters store the type, project
 * and client version, and getUrl and generateParams build the identity-server request.
 * parseResponse or parseListResponse then fills the result that getRet returns. Both parse methods
 * replace the held result with a new object and share fillData, which turns the JSON array into
 * the list with Gson. clear releases the result, after which getRet returns null until the next
 * parse.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetEnterprise;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches the companies a user can pick for a certification: for staff (UIT002) those of a project,
 * for other companies (UIT003) all.
 */
public class EnterpriseElement extends BaseElement {

    private final String TAG = "EnterpriseElement";

    private String mUrl;

    private String mAction = "Action.Enterprise" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mType;
    /**
     * Starts empty, unlike the other fields, so requests that need no project can skip
     * setProjectId.
     */
    private String mProjectId = "";
    private String mVersion;

    private RetEnterprise mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public RetEnterprise getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/dataSync/getEnterpriseList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("type", mType));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        // The version goes out under the name cVersion, not version.
        params.add(new BasicNameValuePair("cVersion", mVersion));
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
            // Created before the text is parsed, so a reply that is not a JSON object still leaves
            // getRet with a fresh result that has no code set. In that case only the printed stack
            // trace records the failure.
            mRet = new RetEnterprise();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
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

    /**
     * Reads the data text (a JSON array of companies) into getRet().
     */
    public RetEnterprise parseListResponse(String data) throws Exception {
        LogUtils.d(TAG, "data:" + data);
        // A Gson parse error is not caught here and reaches the caller, after the previous result
        // has already been replaced.
        mRet = new RetEnterprise();
        fillData(data);
        return mRet;
    }

    private void fillData(String data) {
        // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
        // EnterpriseInfo objects instead of generic maps.
        List<RetEnterprise.EnterpriseInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetEnterprise.EnterpriseInfo>>() {
                }.getType());
        mRet.setList(list);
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
