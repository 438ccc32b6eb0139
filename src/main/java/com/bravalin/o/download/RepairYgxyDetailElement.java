/*
 * Builds the request that fetches one repair or complaint record from the subscribe server's
 * getIncidentNew endpoint, and decodes the reply into a RepairSubscribeDetail holding the record
 * and its appraisal list. setParams must set the sub id and incident type before generateParams
 * sends them with the cached token. parseResponse stores nothing, so a caller decodes the reply
 * with parseListResponse, which builds a fresh result each time.
 */
package com.bravalin.o.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.data.RepairSubscribeDetail;
import com.bravalin.o.data.RepairSubscribeDetailModle;
import com.bravalin.o.data.RetSubscribeDetails;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 此处请求接口：getIncidentNew
 */
public class RepairYgxyDetailElement extends BaseElement {

    /**
     * Values for the incidentType argument of setParams, sent to the server as they are.
     */
    public static final String TYPE_INCIDENT_REPAIR = "repair";
    public static final String TYPE_INCIDENT_COMPLAIN = "cmplain";

    private final String TAG = "RepairDetailElement";
    private String mUrl;
    @Deprecated
    private String mToken; // mToken is fixed param
    private String mSubId;
    private String incidentType;

    /**
     * The action uses the same prefix as RepairDetailElement, so only the creation time in
     * milliseconds separates the two; one made at 1700 ms reports "Action.RepairDetail1700".
     */
    private String mAction = "Action.RepairDetail" + System.currentTimeMillis();

    public RepairYgxyDetailElement() {
    }

    public void setFixedParams(String fixedParam) {
        mToken = fixedParam;
    }

    public void setParams(String subId, String incidentType){
        this.mSubId = subId;
        this.incidentType = incidentType;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/getIncidentNew";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The token has to stay at index 0, since the log below prints the list from index 1 on.
        pairs.add(new BasicNameValuePair("token",
                CacheUtils.getToken()));
        pairs.add(new BasicNameValuePair("subId", mSubId));
        pairs.add(new BasicNameValuePair("incidentType", incidentType));

        CacheUtils.addStatParams(pairs);
        // the token (first pair) is left out of the log
        LogUtils.d(TAG, "params:" + pairs.subList(1, pairs.size()).toString());
        return pairs;
    }

    @Override
    public void parseResponse(String response) {
    }

    public RepairSubscribeDetail parseListResponse(String response)
            throws Exception {
        RepairSubscribeDetail mRetSubscribeDetails = new RepairSubscribeDetail();
        Gson gson = new Gson();
        // Malformed text throws JSONException here, and it propagates through the throws clause;
        // optString returns without throwing when a key is missing.
        JSONObject ret = new JSONObject(response);

        RepairSubscribeDetailModle detailsInfo = null;
        String subscribes = ret.optString("subscribes");
        detailsInfo = gson.fromJson(subscribes, RepairSubscribeDetailModle.class);
        mRetSubscribeDetails.setSubscribeDetailModle(detailsInfo);

        String appraisal = ret.optString("appraisal");
        // The TypeToken subclass carries the List element type at runtime, so Gson creates
        // AppraisalInfo objects.
        List<RetSubscribeDetails.AppraisalInfo> list = gson.fromJson(appraisal,
                new TypeToken<List<RetSubscribeDetails.AppraisalInfo>>() {
                }.getType());
        mRetSubscribeDetails.setAppraisalInfos(list);

        return mRetSubscribeDetails;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
