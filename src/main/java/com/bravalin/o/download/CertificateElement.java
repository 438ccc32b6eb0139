/*
 * Builds the certification request from fields filled by the setters and parses the reply into a
 * RetCertificate. mIdentity picks which group of fields generateParams sends, mOtherType splits
 * the third group into company and person, and mRenewal adds the renewal fields. The setters only
 * store values, so every value needed must be set before generateParams. The result is read with
 * getRet after parseResponse and released by clear.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.data.UploadPicResultModel;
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
 * Submits a pass certification (owner, staff, or other person/company), or its renewal.
 * Images are the temp paths of uploaded pictures, "workcard:idcard". Code "118" means already
 * submitted, "117" carries the server's reason in describe.
 */
public class CertificateElement extends BaseElement {

    private final String TAG = "CertificateElement";

    private String mUrl;

    /**
     * Fixed at construction; the timestamp keeps the actions of instances made in different
     * milliseconds apart.
     */
    private String mAction = "Action.Certificate" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mIdentity;
    /**
     * Stays -1 until setOtherType is called. Since -1 is not 1, an unset type sends otherType as
     * "-1" and takes the person branch.
     */
    private int mOtherType = -1;
    /**
     * Shared by every setParams group, as are mPhone, mEnterpriseId, mCredentialsVal and mImageId.
     * The last group called wins for these, and only the fields the identity branch reads are
     * sent.
     */
    private String mName;
    private String mPhone;
    private String mPropertyId;
    private String mJob;
    private String mEnterpriseId;
    private String mEmail;
    private String mCredentialsVal;
    private String mAreaIds;
    private String mCause;
    private String mImageId;
    /**
     * False unless set. isRenewal is then sent as "0", and none of the renewal fields below are
     * added.
     */
    private boolean mRenewal;
    private String mRenewalObjectId;
    private String mRenewalImage;
    private String mRenewalImageId;
    private String mRenewalDocCode;
    /**
     * Both change flags default to false and are sent as "0" on a renewal.
     */
    private boolean mChangeWorkcard;
    private boolean mChangeIdentity;

    private RetCertificate mRet;

    @Deprecated
    public void setFixedParams(String token) {
        mToken = token;
    }

    /**
     * UIT001 owner, UIT002 staff, UIT003 other (see setOtherType).
     */
    public void setIdentity(String identity) {
        mIdentity = identity;
    }

    /**
     * For UIT003: 1 = a company, 0 = a person.
     */
    public void setOtherType(int otherType) {
        mOtherType = otherType;
    }

    public void setParamsOwner(String name, String phone, String propertyId) {
        mName = name;
        mPhone = phone;
        mPropertyId = propertyId;
    }

    public void setParamsStaff(String name, String job, String enterpriseId, String email, String imageId) {
        mName = name;
        mJob = job;
        mEnterpriseId = enterpriseId;
        mEmail = email;
        mImageId = imageId;
    }

    public void setParamsOtherCompany(String name, String phone, String enterpriseId, String credentialsVal,
                                      List<UploadPicResultModel.SavedImageInfo> images) {
        // Joins the image list first, so the list form and the string form store the same thing.
        setParamsOtherCompany(name, phone, enterpriseId, credentialsVal, joinImages(images));
    }

    public void setParamsOtherCompany(String name, String phone, String enterpriseId, String credentialsVal,
                                      String imageId) {
        mName = name;
        mPhone = phone;
        mEnterpriseId = enterpriseId;
        mCredentialsVal = credentialsVal;
        mImageId = imageId;
    }

    /**
     * areaIds: the chosen pass areas, comma separated.
     */
    public void setParamsOtherPerson(String name, String phone, String areaIds, String cause, String credentialsVal,
                                     List<UploadPicResultModel.SavedImageInfo> images) {
        setParamsOtherPerson(name, phone, areaIds, cause, credentialsVal, joinImages(images));
    }

    public void setParamsOtherPerson(String name, String phone, String areaIds, String cause, String credentialsVal,
                                     String imageId) {
        mName = name;
        mPhone = phone;
        mAreaIds = areaIds;
        mCause = cause;
        mCredentialsVal = credentialsVal;
        mImageId = imageId;
    }

    public void setRenewal(boolean renewal) {
        mRenewal = renewal;
    }

    public void setRenewalObjectId(String objectId) {
        mRenewalObjectId = objectId;
    }

    /**
     * The stored review being renewed: its images, image ids, document code and object id.
     */
    public void setRenewalData(String image, String imageId, String docCode, String objectId) {
        mRenewalImage = image;
        mRenewalImageId = imageId;
        mRenewalDocCode = docCode;
        // Overwrites any value from setRenewalObjectId; whichever is called last is sent.
        mRenewalObjectId = objectId;
    }

    public void setRenewalChangeWorkcard(boolean changeWorkcard) {
        mChangeWorkcard = changeWorkcard;
    }

    public void setRenewalChangeIdentity(boolean changeIdentity) {
        mChangeIdentity = changeIdentity;
    }

    public RetCertificate getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/pass/certificate";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token comes from CacheUtils when the request is built, not from setFixedParams.
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("objectType", mIdentity));
        // Values are added as they are; a field never set goes in with a null value.
        params.add(new BasicNameValuePair("name", mName));
        // Calling equals on the literal tolerates a null identity, which falls through to the last
        // branch.
        if ("UIT001".equals(mIdentity)) {
            params.add(new BasicNameValuePair("phone", mPhone));
            params.add(new BasicNameValuePair("propertyId", mPropertyId));
        } else if ("UIT002".equals(mIdentity)) {
            params.add(new BasicNameValuePair("job", mJob));
            params.add(new BasicNameValuePair("enterpriseId", mEnterpriseId));
            params.add(new BasicNameValuePair("email", mEmail));
            params.add(new BasicNameValuePair("imageId", mImageId));
        } else {
            params.add(new BasicNameValuePair("otherType", String.valueOf(mOtherType)));
            params.add(new BasicNameValuePair("phone", mPhone));
            params.add(new BasicNameValuePair("credentialsVal", mCredentialsVal));
            params.add(new BasicNameValuePair("imageId", mImageId));
            if (mOtherType == 1) {
                params.add(new BasicNameValuePair("enterpriseId", mEnterpriseId));
            } else {
                params.add(new BasicNameValuePair("areaIds", mAreaIds));
                params.add(new BasicNameValuePair("cause", mCause));
            }
        }
        // Always sent, so the server sees "0" for a first submission.
        params.add(new BasicNameValuePair("isRenewal", mRenewal ? "1" : "0"));
        if (mRenewal) {
            params.add(new BasicNameValuePair("objectId", mRenewalObjectId));
            // The three old-image fields are sent only when an old image id was given through
            // setRenewalData. A null id leaves all three out, even if the image or the code is
            // set.
            if (mRenewalImageId != null) {
                params.add(new BasicNameValuePair("oldImage", mRenewalImage));
                params.add(new BasicNameValuePair("oldImageId", mRenewalImageId));
                params.add(new BasicNameValuePair("docCode", mRenewalDocCode));
            }
            params.add(new BasicNameValuePair("changeWorkcard", mChangeWorkcard ? "1" : "0"));
            params.add(new BasicNameValuePair("changeIdentity", mChangeIdentity ? "1" : "0"));
        }
        // Common parameters from CacheUtils follow the request's own pairs.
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
            // Made before parsing, so even a reply that cannot be parsed leaves a non-null, empty
            // result.
            mRet = new RetCertificate();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // optString gives an empty string when data is missing and the object's JSON text
                // when it is present; Gson then maps that text to CertificateInfo.
                fillData(ret.optString("data"));
            } catch (Exception e) {
                LogUtils.d(TAG, "no data:" + e);
            }
            // Placed after the inner try, which catches its own errors, so these lines always run
            // once the JSON object is built.
            mRet.setCode(ret.optString("code"));
            mRet.setDescribe(ret.optString("describe"));
            mRet.print();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) {
        // Needs mRet to exist, so it may only be called from parseResponse after the result is
        // created.
        mRet.setCertificateInfo(new Gson().fromJson(data, RetCertificate.CertificateInfo.class));
    }

    /**
     * The temp paths of the uploaded pictures in order (workcard, then identity card), ":" separated.
     */
    private static String joinImages(List<UploadPicResultModel.SavedImageInfo> images) {
        // A null or empty list gives an empty string. Paths a and b give "a:b", and a single path
        // a gives just "a", with no trailing separator.
        StringBuilder builder = new StringBuilder();
        if (images != null) {
            for (UploadPicResultModel.SavedImageInfo info : images) {
                // The separator goes before every element except the first.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                builder.append(info.getTempPath());
            }
        }
        return builder.toString();
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // Drops the result, so getRet returns null until the next parse.
        if (mRet != null) {
            mRet.clear();
            mRet = null;
        }
    }
}
