/*
 * Asks the server for a car's parking record in one lot and holds it as the info of a
 * RetParkRecord. setParams supplies the lot and the plate. parseResponse reads the whole reply and
 * parseResponseData only its data part, and both share fillData. Empty data leaves the info null,
 * which is how the absence of an open record shows up.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetParkRecord;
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
 * Looks up the open parking record of a car in a lot; an empty data means none.
 */
public class ParkRecordElement extends BaseElement {

    private final String TAG = "ParkRecordElement";

    private String mUrl;

    private String mAction = "Action.ParkRecord" + System.currentTimeMillis();

    private String mParkingId;
    /**
     * Sent as given with the parkingId; the plate text is not normalised here.
     */
    private String mPlate;

    private RetParkRecord mRet;

    public void setParams(String parkingId, String plate) {
        mParkingId = parkingId;
        mPlate = plate;
    }

    public RetParkRecord getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/parking/getParkRecord";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("parkingId", mParkingId));
        params.add(new BasicNameValuePair("plate", mPlate));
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
            // Created before parsing so that getRet is non-null after any reply, valid or not.
            mRet = new RetParkRecord();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // For empty data Gson returns null and setInfo stores null. Malformed data throws
                // into the catch, leaving the info unset while code and describe are still read.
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
     * Reads the data text (the record, or empty) into getRet().
     */
    public void parseResponseData(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            mRet = new RetParkRecord();
            fillData(data);
        } catch (Exception e) {
            // Gson errors are only printed; getRet then returns the empty RetParkRecord created
            // above.
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Keeps the existing RetParkRecord and only sets its info, so code and describe set
        // afterwards by parseResponse land on the same instance.
        mRet.setInfo(new Gson().fromJson(data, RetParkRecord.ParkRecordInfo.class));
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // After clear, getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
