/*
 * Builds a request that submits an appraisal or comment with item scores and picture paths, and
 * reads back only the reply's code and describe. setParams sets the order, work order, step, type,
 * content and pictures. setAppraisalNode and setSaveEvaluateInfoList are optional extras.
 * generateParams turns the score list into JSON text with Gson and adds appraisalNode only when it
 * was set. parseResponse keeps the status in a RetSubscribeAddAppraisal for getRet until clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetSubscribeAddAppraisal;
import com.bravalin.o.data.SaveEvaluateInfo;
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
 * Rates an order or repair step ("repair") or posts a comment on a complaint ("cmplain"), with the
 * scores of the rating items and up to three pictures.
 */
public class SubscribeAddAppraisalElement extends BaseElement {

    private final String TAG = "SubscribeAddAppraisalElement";

    private String mUrl;

    private String mAction = "Action.SubscribeAddAppraisal" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mSubId;
    private String mWoId;
    private String mBusStepId;
    private String mIncidentType;
    private String mContent;
    private String mImgIds;
    /**
     * Null unless setAppraisalNode was called; while null, the field is left out of the request.
     */
    private String mAppraisalNode;
    /**
     * Sent as a single JSON text field rather than as separate parameters.
     */
    private List<SaveEvaluateInfo> mSaveEvaluateInfoList;

    private RetSubscribeAddAppraisal mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * imgIds: the temp paths of the uploaded pictures, comma separated.
     */
    public void setParams(String subId, String woId, String busStepId, String incidentType, String content,
                          String imgIds) {
        mSubId = subId;
        mWoId = woId;
        mBusStepId = busStepId;
        mIncidentType = incidentType;
        mContent = content;
        mImgIds = imgIds;
    }

    /**
     * "2" posts a comment in a complaint's thread.
     */
    public void setAppraisalNode(String appraisalNode) {
        mAppraisalNode = appraisalNode;
    }

    public void setSaveEvaluateInfoList(List<SaveEvaluateInfo> saveEvaluateInfoList) {
        mSaveEvaluateInfoList = saveEvaluateInfoList;
    }

    public RetSubscribeAddAppraisal getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/evaluate/addAppraisal";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("subId", mSubId));
        params.add(new BasicNameValuePair("woId", mWoId));
        params.add(new BasicNameValuePair("busStepId", mBusStepId));
        params.add(new BasicNameValuePair("incidentType", mIncidentType));
        params.add(new BasicNameValuePair("content", mContent));
        params.add(new BasicNameValuePair("imgIds", mImgIds));
        // Left out entirely when unset, so the server gets no appraisalNode field rather than an
        // empty one.
        if (mAppraisalNode != null) {
            params.add(new BasicNameValuePair("appraisalNode", mAppraisalNode));
        }
        // Gson writes a null list as "null" and an empty list as "[]". A list of two scores
        // becomes a JSON array of two objects.
        params.add(new BasicNameValuePair("saveEvaluateInfoList", new Gson().toJson(mSaveEvaluateInfoList)));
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
            // Replaced first, so a reply that fails JSON parsing leaves a result with no code.
            mRet = new RetSubscribeAddAppraisal();
            JSONObject ret = new JSONObject(response);
            // Any data in the reply is ignored; only code and describe are kept, each "" when
            // absent.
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
