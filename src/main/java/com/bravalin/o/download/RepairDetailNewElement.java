/*
 * Builds the request that fetches one repair or complaint record from the subscribe server's
 * getIncidentNewOrderEngine endpoint, and decodes the reply into a RepairSubscribeDetail.
 * setParams must supply the sub id and incident type before generateParams sends them with the
 * cached token. parseResponse keeps nothing, so the reply is decoded by calling parseListResponse.
 * That method reads three parts of one JSON object (the record, its appraisals and its buttons)
 * and returns a new result on each call.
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

public class RepairDetailNewElement extends BaseElement {

    /**
     * Values for the incidentType argument of setParams, sent to the server exactly as written.
     */
    public static final String TYPE_INCIDENT_REPAIR = "repair";
    public static final String TYPE_INCIDENT_COMPLAIN = "cmplain";

    private final String TAG = "RepairDetailNewElement";
    private String mUrl;
    @Deprecated
    private String mToken; // mToken is fixed param
    private String mSubId;
    private String incidentType;

    /**
     * The creation time in milliseconds is appended, so an instance made at 1700 ms reports
     * "Action.RepairDetailNew1700".
     */
    private String mAction = "Action.RepairDetailNew" + System.currentTimeMillis();

    public RepairDetailNewElement() {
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
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/getIncidentNewOrderEngine";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The token must remain the first pair, because the log call skips index 0; anything
        // placed before it would be logged in its place.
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
        // A malformed reply throws JSONException here and passes up through the throws clause; the
        // optString lookups after it do not throw for an absent key.
        JSONObject ret = new JSONObject(response);

        RepairSubscribeDetailModle detailsInfo = null;
        String subscribes = ret.optString("subscribes");
        detailsInfo = gson.fromJson(subscribes, RepairSubscribeDetailModle.class);
        mRetSubscribeDetails.setSubscribeDetailModle(detailsInfo);

        String appraisal = ret.optString("appraisal");
        // The anonymous TypeToken keeps the List element type at runtime, so Gson yields
        // AppraisalInfo objects instead of maps.
        List<RetSubscribeDetails.AppraisalInfo> list = gson.fromJson(appraisal,
                new TypeToken<List<RetSubscribeDetails.AppraisalInfo>>() {
                }.getType());
        mRetSubscribeDetails.setAppraisalInfos(list);

        // The button list is decoded the same way as the appraisals and set on the same result, so
        // all three parts of one reply end up in one object.
        String buttons = ret.optString("buttons");
        List<RetSubscribeDetails.ButtonInfo> buttonlist = gson.fromJson(buttons,
                new TypeToken<List<RetSubscribeDetails.ButtonInfo>>() {
                }.getType());
        mRetSubscribeDetails.setButtonList(buttonlist);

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
