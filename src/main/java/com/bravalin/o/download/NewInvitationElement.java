/*
 * Posts a new visitor invitation to the identity server and reads the reply's id, payId and price
 * into a RetNewInvitation. The base visit fields come from setFixedParams and setParams. The
 * concierge flag and its extras (parking plate, lobby-screen text, lift) are set separately and
 * reach the request only when concierge is on. parseResponse reads a full reply and
 * parseResponseStr only the data object; both go through fillData, and getRet returns the result
 * until clear.
 */
package com.bravalin.o.download;

import android.text.TextUtils;

import com.bravalin.o.data.RetNewInvitation;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a visitor invitation (old form). The reply gives the invitation id and, when a fee is due,
 * its pay id and price. Code "103" means the visit time is before the server's time.
 */
public class NewInvitationElement extends BaseElement {

    private final String TAG = "NewInvitationElement";

    private String mUrl;

    private String mAction = "Action.NewInvitation" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mUserId;
    private String mSubject;
    private String mGuest;
    private String mGuestPhone;
    private String mGuestNum;
    private String mSubTime;
    private String mUnitId;
    private String mBuildId;
    private String mAddr;
    private String mContactPerson;
    private String mContactPhone;
    private String mProjectId;
    /**
     * Defaults to false, so no extras are sent unless setExtraConcierge(true) is called.
     */
    private boolean mConcierge;
    private String mCarNum;
    private String mLedTitle;
    private String mLedBeginTime;
    private String mLedEndTime;
    private String mLedContent;
    private boolean mLift;

    private RetNewInvitation mRet;

    public void setFixedParams(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public void setParams(String subject, String guest, String guestPhone, String guestNum, String subTime,
                          String unitId, String buildId, String addr, String contactPerson, String contactPhone,
                          String projectId) {
        mSubject = subject;
        mGuest = guest;
        mGuestPhone = guestPhone;
        mGuestNum = guestNum;
        mSubTime = subTime;
        mUnitId = unitId;
        mBuildId = buildId;
        mAddr = addr;
        mContactPerson = contactPerson;
        mContactPhone = contactPhone;
        mProjectId = projectId;
    }

    /**
     * Whether the concierge service is booked. Turning it off drops the parking, screen and lift
     * extras too.
     */
    public void setExtraConcierge(boolean concierge) {
        mConcierge = concierge;
        // Call order matters: turning concierge off after setting extras wipes the plate, screen
        // content and lift, while extras set after turning it off are kept but not sent.
        if (!concierge) {
            mCarNum = null;
            // Only the content is cleared; title and show times stay, but generateParams sends
            // them only when content is non-null.
            mLedContent = null;
            mLift = false;
        }
    }

    public void setExtraParking(String carNum) {
        // Sent only when concierge is on and the plate is neither null nor empty.
        mCarNum = carNum;
    }

    /**
     * The welcome text on the lobby screen, with its title and show period (empty = server default).
     */
    public void setExtraLed(String title, String beginTime, String endTime, String content) {
        mLedTitle = title;
        mLedBeginTime = beginTime;
        mLedEndTime = endTime;
        mLedContent = content;
    }

    public void setExtraLift() {
        // Only setExtraConcierge(false) turns lift back off.
        mLift = true;
    }

    public RetNewInvitation getRet() {
        return mRet;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/newInvitation";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("userId", mUserId));
        params.add(new BasicNameValuePair("subject", mSubject));
        params.add(new BasicNameValuePair("guest", mGuest));
        params.add(new BasicNameValuePair("guestPhone", mGuestPhone));
        params.add(new BasicNameValuePair("guestNum", mGuestNum));
        params.add(new BasicNameValuePair("subTime", mSubTime));
        params.add(new BasicNameValuePair("unitId", mUnitId));
        params.add(new BasicNameValuePair("buildId", mBuildId));
        params.add(new BasicNameValuePair("addr", mAddr));
        params.add(new BasicNameValuePair("contactPerson", mContactPerson));
        params.add(new BasicNameValuePair("contactPhone", mContactPhone));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        // Sent as "1" or "0"; the extras below are added only for "1".
        params.add(new BasicNameValuePair("concierge", mConcierge ? "1" : "0"));
        if (mConcierge) {
            // Example: with concierge on, carNum "", no screen text and lift not set, the only
            // extras sent are concierge=1 and lift=0.
            if (!TextUtils.isEmpty(mCarNum)) {
                params.add(new BasicNameValuePair("carNum", mCarNum));
            }
            // The four screen fields go together, gated by content alone: an empty content string
            // still sends them, and a null one sends none.
            if (mLedContent != null) {
                params.add(new BasicNameValuePair("ledTitle", mLedTitle));
                params.add(new BasicNameValuePair("ledBeginTime", mLedBeginTime));
                params.add(new BasicNameValuePair("ledEndTime", mLedEndTime));
                params.add(new BasicNameValuePair("ledContent", mLedContent));
            }
            // Sent whenever concierge is on, as "0" if setExtraLift was not called.
            params.add(new BasicNameValuePair("lift", mLift ? "1" : "0"));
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
            // Replaced before parsing, so getRet is non-null after this call even when the reply
            // is not JSON.
            mRet = new RetNewInvitation();
            JSONObject ret = new JSONObject(response);
            // A failed call carries no usable data; its code and describe are still kept.
            try {
                // A missing data key gives an empty string, which JSONObject rejects, so only code
                // and describe are set.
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
     * Reads the data text {id, payId, price} into getRet().
     */
    public void parseResponseStr(String data) {
        LogUtils.d(TAG, "data:" + data);
        try {
            // Errors are printed here, not thrown, leaving a fresh result with nothing set.
            mRet = new RetNewInvitation();
            fillData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillData(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        // optString gives an empty string for a missing key, so payId and price read as "" when
        // the reply omits them.
        mRet.setId(object.optString("id"));
        mRet.setPayId(object.optString("payId"));
        mRet.setPrice(object.optString("price"));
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
