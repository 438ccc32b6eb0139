/*
 * Sends a new repair or complaint incident to the subscribe server and ignores the reply beyond
 * logging it. Callers fill the fields through the setters and then take getUrl and generateParams.
 * Each field becomes one POST pair, in a fixed order, after the cached token. Nothing is kept
 * between calls, so clear has nothing to release.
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
 * Reports a repair ("Repair") or files a complaint ("Cmplain") at an address, with pictures.
 */
public class ReleaseRepairOrComplainElement extends BaseElement {

    private final String TAG = "ReleaseRepairOrComplainElement";

    private String mUrl;

    /**
     * The time suffix tells requests from different instances apart, though instances built in the
     * same millisecond get the same action.
     */
    private String mAction = "Action.ReleaseRepairOrComplain" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mIncidentType;
    /**
     * These optional fields start as empty strings, so they are sent empty, not null, when no
     * setter is called.
     */
    private String mSubject = "";
    private String mWeekDay = "";
    private String mExpectedServiceTime = "";
    private String mBusinessName = "";
    private String mBusinessCode = "";
    /**
     * Fields without a default stay null until set, and are then sent as pairs with a null value.
     */
    private String mDescription;
    private String mAddr;
    private String mAreaId;
    private String mBuildId;
    private String mProjectId;
    /**
     * Sent as "1" or "0" in generateParams.
     */
    private boolean mIsreleasepublicarea;
    /**
     * Empty by default, which sends an incident with no pictures.
     */
    private String mImgId = "";

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setIncidentType(String incidentType) {
        mIncidentType = incidentType;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setWeekDay(String weekDay) {
        mWeekDay = weekDay;
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public void setExpectedServiceTime(String expectedServiceTime) {
        mExpectedServiceTime = expectedServiceTime;
    }

    public void setBusinessName(String businessName) {
        mBusinessName = businessName;
    }

    public void setBusinessCode(String businessCode) {
        mBusinessCode = businessCode;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setAddr(String addr) {
        mAddr = addr;
    }

    public void setAreaId(String areaId) {
        mAreaId = areaId;
    }

    public void setBuildId(String buildId) {
        mBuildId = buildId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    /**
     * Whether the problem is in a public area.
     */
    public void setIsreleasepublicarea(boolean isreleasepublicarea) {
        mIsreleasepublicarea = isreleasepublicarea;
    }

    /**
     * The temp paths of the uploaded pictures, comma separated.
     */
    public void setImgId(String imgId) {
        mImgId = imgId;
    }

    @Override
    public String getUrl() {
        // This element uses SERVER_SUBSCRIBE, unlike the car rental elements, which use
        // SERVER_WELFARE.
        mUrl = ConfigUtils.SERVER_SUBSCRIBE + "/incident/releaseIncident";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token is read from the cache at send time; the deprecated mToken set by setmToken is
        // never sent.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("incidentType", mIncidentType));
        params.add(new BasicNameValuePair("subject", mSubject));
        params.add(new BasicNameValuePair("weekDay", mWeekDay));
        params.add(new BasicNameValuePair("expectedServiceTime", mExpectedServiceTime));
        params.add(new BasicNameValuePair("businessName", mBusinessName));
        params.add(new BasicNameValuePair("businessCode", mBusinessCode));
        params.add(new BasicNameValuePair("description", mDescription));
        params.add(new BasicNameValuePair("addr", mAddr));
        params.add(new BasicNameValuePair("areaId", mAreaId));
        params.add(new BasicNameValuePair("buildId", mBuildId));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        // The boolean is turned into "1" for a public area and "0" otherwise.
        params.add(new BasicNameValuePair("isreleasepublicarea", mIsreleasepublicarea ? "1" : "0"));
        params.add(new BasicNameValuePair("imgId", mImgId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        // The reply is only logged, so a caller that needs the result must read it elsewhere.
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
