/*
 * Builds a paged product-list request for one company. Setters store the company, project, page
 * number, page size and classify. getUrl returns the food-server endpoint, and generateParams
 * turns the stored values into form pairs after the cached token. The reply is only logged and
 * nothing is kept, so clear has nothing to release.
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
 * Fetches one page of a company's products in the current project.
 */
public class CompanyProductListElement extends BaseElement {

    private final String TAG = "CompanyProductListElement";

    private String mUrl;

    private String mAction = "Action.CompanyProductList" + System.currentTimeMillis();

    @Deprecated
    private String mToken;
    private String mCompanyId;
    private String mProjectId;
    /**
     * Ints default to 0, so a caller that skips setPageNo or setPageSize sends "0" for them.
     */
    private int mPageNo;
    private int mPageSize;
    /**
     * Stays null unless setClassify is called; the pair is still added with that value.
     */
    private String mClassify;

    @Deprecated
    public void setmToken(String token) {
        mToken = token;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setClassify(String classify) {
        mClassify = classify;
    }

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/company/getCompanyProductList";
        LogUtils.d(TAG, "url:" + mUrl);
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        params.add(new BasicNameValuePair("companyId", mCompanyId));
        params.add(new BasicNameValuePair("projectId", mProjectId));
        // String.valueOf turns the page ints into decimal text; for example, page 2 with size 20
        // goes out as "2" and "20".
        params.add(new BasicNameValuePair("pageNo", String.valueOf(mPageNo)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(mPageSize)));
        params.add(new BasicNameValuePair("classify", mClassify));
        CacheUtils.addStatParams(params);
        // Prints null for the URL unless getUrl ran before this method.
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
