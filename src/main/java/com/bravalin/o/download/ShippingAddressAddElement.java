/*
 * Builds a request that adds, updates or deletes a shipping address, with the endpoint chosen from
 * the operation type. setType picks the operation and setParams the address fields. getUrl turns
 * the type into a path such as "/personalCenter/updateAddress", and generateParams sends every
 * address field whatever the operation. The reply is only logged, so no result object is kept and
 * clear has nothing to release.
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
 * Adds, updates or deletes (setType 0/1/2) one of the user's shipping addresses.
 */
public class ShippingAddressAddElement extends BaseElement {

    private final String TAG = "ShippingAddressAddElement";

    private String mUrl;

    private String mAction = "Action.ShippingAddressAdd" + System.currentTimeMillis();

    /**
     * Indexed by mType; the chosen entry is placed between "/personalCenter/" and "Address".
     */
    private static final String[] OPERATIONS = {"add", "update", "delete"};
    @Deprecated
    private String mToken;
    /**
     * Defaults to 0, so without setType the request adds an address.
     */
    private int mType;

    private String mUserName;
    private String mUserPhone;
    private String mProjectName;
    private String mProjectId;
    private String mBuildId;
    private String mUnitId;
    private String mAddr;
    private String mId;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * 0 = add, 1 = update, 2 = delete.
     */
    public void setType(int type) {
        // Only 0, 1 and 2 are valid; any other value makes getUrl throw
        // ArrayIndexOutOfBoundsException.
        mType = type;
    }

    public void setParams(String userName, String userPhone, String projectName, String projectId, String buildId,
                          String unitId, String addr, String id) {
        mUserName = userName;
        mUserPhone = userPhone;
        mProjectName = projectName;
        mProjectId = projectId;
        mBuildId = buildId;
        mUnitId = unitId;
        mAddr = addr;
        mId = id;
    }

    @Override
    public String getUrl() {
        // Type 2, for example, gives SERVER_PERSONAL + "/personalCenter/deleteAddress".
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/" + OPERATIONS[mType] + "Address";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userName", mUserName));
        params.add(new BasicNameValuePair("userPhone", mUserPhone));
        // The project name goes out as "cellName", the build id as "buildingId" and the unit id as
        // "areaId".
        params.add(new BasicNameValuePair("cellName", mProjectName));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        params.add(new BasicNameValuePair("buildingId", mBuildId));
        params.add(new BasicNameValuePair("areaId", mUnitId));
        params.add(new BasicNameValuePair("addr", mAddr));
        params.add(new BasicNameValuePair("id", mId));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);
    }

    /**
     * The reply carries no data; the text is only logged.
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
