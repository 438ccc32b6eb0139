/*
 * Requests a WeChat prepay id from the food server for one payment. setPayId and setSubscribeName
 * fill the fields, and generateParams sends them with the cached token and the CacheUtils stat
 * params. It logs them under a fixed tag.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetWechatPayElement extends BaseElement {
    private String mAction = "Action.GetWechatPayElement" + System.currentTimeMillis();
    private String mUrl;
    private String payId;
    public void setPayId(String payId) {
        this.payId = payId;
    }
    private String subscribeName;

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/wx/pay/getPrepayid";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The field is payId but the parameter name the server receives is "subPayId". Renaming
        // one without the other changes the key that goes out.
        params.add(new BasicNameValuePair("subPayId", payId));
        params.add(new BasicNameValuePair("subscribeName", subscribeName));
        CacheUtils.addStatParams(params);
        // mUrl is assigned only in getUrl, so this logs null if the params are built before the
        // URL.
        LogUtils.i("GetWechatPayElement", mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String result) {
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {

    }
}
