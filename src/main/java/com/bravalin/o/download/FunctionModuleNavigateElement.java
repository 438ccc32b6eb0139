/*
 * Builds the POST for the current project's function modules from the cached token and project id,
 * and turns the server's reply into a RetFunctionModuleNavigate that callers read through getRet.
 * getUrl must run before generateParams, because the URL it stores is what generateParams logs;
 * HttpDownload.downloadTask calls them in that order. parseResponse takes the full {code,
 * describe, data} reply, while parseResponseData takes only the data array. Both replace the held
 * result, and clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetFunctionModuleNavigate;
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
 * Fetches the function modules (tabs, grids and entries, codes M04, M05 ...) of the current project.
 */
public class FunctionModuleNavigateElement extends BaseElement {

    private final String TAG = "FunctionModuleNavigateElement";

    private String mUrl;

    /**
     * The creation time in milliseconds is appended, so elements built in different milliseconds
     * report different actions; a listener uses this to tell their callbacks apart.
     */
    private String mAction = "Action.FunctionModuleNavigate" + System.currentTimeMillis();

    private RetFunctionModuleNavigate mRet;

    public RetFunctionModuleNavigate getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        // Stored as well as returned so that generateParams can log it.
        mUrl = ConfigUtils.SERVER_HOME + "/home/getFunctionModule";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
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
            // A fresh result is made on every call, so nothing from an earlier reply survives into
            // this one.
            mRet = new RetFunctionModuleNavigate();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives an empty string when data is absent, and Gson then yields a null
                // list, which is stored as it is.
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
     * Reads the data text (a JSON array of modules) into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetFunctionModuleNavigate();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws on data that is not a JSON array of modules; both callers catch the exception.
     */
    private void fillData(String data) {
        List<RetFunctionModuleNavigate.FunctionModuleInfo> list = new Gson().fromJson(data,
                new TypeToken<List<RetFunctionModuleNavigate.FunctionModuleInfo>>() {
                }.getType());
        mRet.setList(list);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // Null-checked because clear may run before any reply has arrived, or twice in a row.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
