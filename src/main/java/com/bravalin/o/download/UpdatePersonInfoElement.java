/*
 * Builds the request that saves the head photo, nickname and individual name, with an optional
 * image record. It reads the reply's code and describe into a RetUpdatePersonalInfo. Callers pass
 * either an uploaded SavedImageInfo or a plain string for the photo, and both overloads end in the
 * string setter. generateParams always sends the three profile fields and adds imgId, regId and
 * docCode only when an image id was set. parseResponse replaces mRet, which getRet returns and
 * clear releases.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetUpdatePersonalInfo;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Saves the user's head photo (an uploaded picture) and/or nickname.
 */
public class UpdatePersonInfoElement extends BaseElement {

    private final String TAG = "UpdatePersonInfoElement";

    private String mUrl;

    private String mAction = "Action.UpdatePersonInfo" + System.currentTimeMillis();

    private String mUserId;
    @Deprecated
    private String mToken;
    /**
     * The three profile fields start empty, so an element whose setParams is never called sends
     * them as empty values.
     */
    private String mHeadPhoto = "";
    private String mNickName = "";
    private String mIndividualName = "";
    private String mImgId;
    private String mRegId;
    private String mDocCode;

    private RetUpdatePersonalInfo mRet;

    public void setFixedParams(String userId, String token) {
        mUserId = userId;
        mToken = token;
    }

    /**
     * headPhoto: the uploaded picture (its temp path is sent), or null to keep the photo.
     */
    public void setParams(UploadPicResultModel.SavedImageInfo headPhoto, String nickName, String individualName) {
        // A null SavedImageInfo maps to an empty photo; otherwise only its getTempPath text is
        // kept.
        setParams(headPhoto == null ? "" : headPhoto.getTempPath(), nickName, individualName);
    }

    /**
     * Empty values are left unchanged by the server.
     */
    public void setParams(String headPhoto, String nickName, String individualName) {
        // Unlike the other overload, this one stores nulls as given, and they go out as empty
        // values.
        mHeadPhoto = headPhoto;
        mNickName = nickName;
        mIndividualName = individualName;
    }

    public void setImgId(String imgId) {
        mImgId = imgId;
    }

    public void setRegId(String regId) {
        mRegId = regId;
    }

    public void setDocCode(String docCode) {
        mDocCode = docCode;
    }

    public RetUpdatePersonalInfo getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_PERSONAL + "/personalCenter/updatePersonInfo";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("headPhoto", mHeadPhoto));
        params.add(new BasicNameValuePair("nickName", mNickName));
        params.add(new BasicNameValuePair("individualName", mIndividualName));
        // imgId gates all three image fields. regId and docCode are sent with it even if they are
        // null, and none of the three is sent when imgId is null.
        if (mImgId != null) {
            params.add(new BasicNameValuePair("imgId", mImgId));
            params.add(new BasicNameValuePair("regId", mRegId));
            params.add(new BasicNameValuePair("docCode", mDocCode));
        }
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
            // Replaced before parsing, so a reply that is not JSON leaves a fresh object with no
            // code or describe.
            mRet = new RetUpdatePersonalInfo();
            JSONObject ret = new JSONObject(response);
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
