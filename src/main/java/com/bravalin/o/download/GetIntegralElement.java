/*
 * Builds the POST for one page of the user's point records, either income or spending, from the
 * cached token and three ints set beforehand. The reply is only logged and nothing is kept.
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
 * Fetches one page of the user's point income (transType 0) or spending (1), with the point sum.
 */
public class GetIntegralElement extends BaseElement {

    private final String TAG = "GetIntegralElement";

    private String mUrl;

    private String mAction = "Action.GetIntegral" + System.currentTimeMillis();

    /**
     * All three default to 0, so an untouched element asks for pageIndex 0, pageSize 0 and
     * transType 0, which is the income list.
     */
    private int mPageIndex;
    private int mPageSize;
    private int mTransType;

    public void setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    /**
     * 0 = income, 1 = spending.
     */
    public void setTransType(int transType) {
        mTransType = transType;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/integral/user/integralDetail";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // The ints go out as decimal text; for example, setPageIndex(2) sends pageIndex=2.
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(mPageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
        params.add(new BasicNameValuePair("transType", String.valueOf(mTransType)));
        CacheUtils.addStatParams(params);
        LogUtils.i(TAG, mUrl, params);
        return params;
    }

    @Override
    public void parseResponse(String response) {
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
