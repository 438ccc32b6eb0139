/*
 * Sends an email request for a picture to the identity server's sendEmail endpoint, using the
 * cached token, an address and a picture id set through setParams. parseResponse reads the reply's
 * code and describe into a RetSendMMS that getRet returns. clear drops that result. Before the
 * first parse and after clear, getRet returns null.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetSendMMS;
import com.bravalin.o.data.UploadPicResultModel;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailElement extends BaseElement {

    private final String TAG = "SendEmail";
    private String mUrl;
    private String mEmail;
    private String mPicId;
    @Deprecated
    private String mToken; // mToken is fixed param
    private RetSendMMS mRetSendMMS;

    /**
     * The action is a fixed string with no timestamp, so every instance reports the same action.
     */
    private String mAction = "Action.SendEmail";

    public SendEmailElement() {
    }

    /**
     * @Deprecated
     * 已废弃的参数设置，不要再用。
     */
    @Deprecated
    public void setFixedParams(String fixedParam) {
        mToken = fixedParam;
    }

    public void setParams(String email, String picId){
        this.mEmail = email;
        this.mPicId = picId;
    }

    /**
     * Sends the saved image's temp path as the picId; savedImageInfo must be non-null or this
     * throws NullPointerException.
     */
    public void setParams(String email, UploadPicResultModel.SavedImageInfo savedImageInfo){
        this.mEmail = email;
        this.mPicId = savedImageInfo.getTempPath();
    }

    public RetSendMMS getRet() {
        return mRetSendMMS;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/sendEmail";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The token must stay the first pair, since the logged request is built from index 1
        // onward.
        pairs.add(new BasicNameValuePair("token",
                CacheUtils.getToken()));
        pairs.add(new BasicNameValuePair("email", mEmail));
        pairs.add(new BasicNameValuePair("picId", mPicId));

        CacheUtils.addStatParams(pairs);
        // the token (first pair) is left out of the log
        LogUtils.d(TAG, "request:" + Utils.getRequest(mUrl,
                new ArrayList<NameValuePair>(pairs.subList(1, pairs.size()))));
        return pairs;
    }

    @Override
    public void parseResponse(String response) {
        LogUtils.d(TAG, "response:" + response);

        try {
            // The result is created before parsing, so on malformed JSON the exception is only
            // printed, and getRet returns an object whose code and describe were never set.
            mRetSendMMS = new RetSendMMS();
            JSONObject ret = new JSONObject(response);
            // optString does not throw for an absent key, so a reply that lacks code or describe
            // still yields a result.
            mRetSendMMS.setCode(ret.optString("code"));
            mRetSendMMS.setDescribe(ret.optString("describe"));
            mRetSendMMS.print();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
        // Once cleared, getRet returns null until parseResponse runs again.
        if (mRetSendMMS != null) {
            mRetSendMMS.clear();
            mRetSendMMS = null;
        }
    }
}
