/*
 * Builds the request that fetches one repair or complaint record by its sub id from the subscribe
 * server's getIncident endpoint, and turns the JSON reply into a RepairSubscribeDetail. A caller
 * sets the sub id and incident type with setParams before generateParams, which sends them with
 * the cached token. parseResponse stores nothing, so a caller decodes the reply by calling
 * parseListResponse directly, and each call returns a fresh object.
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

public class RepairDetailElement extends BaseElement {

    /**
     * Values for the incidentType argument of setParams, sent to the server exactly as written.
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
     * The creation time in milliseconds is appended, so an instance made at 1700 ms gets
     * "Action.RepairDetail1700", and instances made in different milliseconds get different
     * actions.
     */
    private String mAction = "Action.RepairDetail" + System.currentTimeMillis();

    public RepairDetailElement() {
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
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/getIncident";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The token must stay the first pair, because the log below drops index 0; adding a pair
        // ahead of it would log the token and hide that pair.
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
        // Malformed text makes this constructor throw JSONException, which leaves through the
        // throws clause; the optString lookups below do not throw when a key is absent.
        JSONObject ret = new JSONObject(response);

        RepairSubscribeDetailModle detailsInfo = null;
        String subscribes = ret.optString("subscribes");
        detailsInfo = gson.fromJson(subscribes, RepairSubscribeDetailModle.class);
        mRetSubscribeDetails.setSubscribeDetailModle(detailsInfo);

        String appraisal = ret.optString("appraisal");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds AppraisalInfo objects rather than untyped maps.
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
