/*
 * Posts a welfare parameter set to a URL given by the caller and keeps the raw reply as HTML. The
 * URL and WelfareParamBean arrive through the constructor. generateParams copies six bean values
 * into the params, and parseResponse stores the whole response string for getHtmlData.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.WelfareParamBean;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetWelfareTicketElement extends BaseElement {

    private String mUrl;
    private String mAction;
    private WelfareParamBean paramBean;
    private String htmlData;

    /**
     * Both arguments are stored as given. A null paramBean makes generateParams throw a
     * NullPointerException on its first getter call.
     */
    public GetWelfareTicketElement(String url, WelfareParamBean paramBean) {
        mUrl = url;
        this.paramBean = paramBean;
        mAction = "Action.GetWelfareTicketElement" + System.currentTimeMillis();
    }

    /**
     * Null until parseResponse has run.
     */
    public String getHtmlData() {
        return htmlData;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Nothing here is read from CacheUtils. The token comes from the bean and goes out under the
     * capitalised key "Token", and no stat params are added.
     */
    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("accessuserid", paramBean.getAccessuserid()));
        params.add(new BasicNameValuePair("appid", paramBean.getAppid()));
        params.add(new BasicNameValuePair("EmployeeId", paramBean.getEmployeeId()));
        params.add(new BasicNameValuePair("initpage", paramBean.getInitpage()));
        params.add(new BasicNameValuePair("Token", paramBean.getToken()));
        params.add(new BasicNameValuePair("callback", paramBean.getCallback()));
        return params;
    }

    @Override
    public void parseResponse(String result) {
        LogUtils.i("GetWelfareTicketElement", "response:" + result);
        htmlData = result;
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void clear() {
    }
}
