/*
 * Sends an SMS request for a picture to the identity server's sendSms endpoint, using the cached
 * token, a phone number and a picture id set through setParams. parseResponse stores the reply's
 * code and describe in a RetSendMMS that getRet exposes. clear discards that result. getRet is
 * null before the first parse and after clear.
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

public class SendMMSElement extends BaseElement {

    private final String TAG = "SendMMS";
    private String mUrl;
    private String mPhone;
    private String mPicId;
    @Deprecated
    private String mToken; // mToken is fixed param
    private RetSendMMS mRetSendMMS;

    /**
     * The action is a fixed string without a timestamp, so all instances report the same action.
     */
    private String mAction = "Action.SendMMS";

    public SendMMSElement() {
    }

    /**
     * @Deprecated
     * 已废弃的参数设置，不要再用。
     */
    @Deprecated
    public void setFixedParams(String fixedParam) {
        mToken = fixedParam;
    }

    public void setParams(String phone, String picId){
        this.mPhone = phone;
        this.mPicId = picId;
    }

    /**
     * Takes the saved image's temp path as the picId; savedImageInfo must be non-null or this
     * throws NullPointerException.
     */
    public void setParams(String phone, UploadPicResultModel.SavedImageInfo savedImageInfo){
        this.mPhone = phone;
        this.mPicId = savedImageInfo.getTempPath();
    }

    public RetSendMMS getRet() {
        return mRetSendMMS;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/sendSms";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The token has to remain at index 0, because the logged request starts from index 1.
        pairs.add(new BasicNameValuePair("token",
                CacheUtils.getToken()));
        pairs.add(new BasicNameValuePair("phone", mPhone));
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
            // The result exists before parsing begins, so malformed JSON is only printed, and
            // getRet then returns an object with code and describe unset.
            mRetSendMMS = new RetSendMMS();
            JSONObject ret = new JSONObject(response);
            // optString does not throw when a key is missing, so a reply without code or describe
            // still produces a result.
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
        // After clearing, getRet returns null until the next parseResponse call.
        if (mRetSendMMS != null) {
            mRetSendMMS.clear();
            mRetSendMMS = null;
        }
    }
}
