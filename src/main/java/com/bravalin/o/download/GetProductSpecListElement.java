/*
 * Pages through product specs on the food server for one business and classify. Setters fill
 * paging, business id, classify and view type. generateParams then sends them with the project id
 * and token, both read from CacheUtils at that moment. pageNo and pageSize are ints that stay 0
 * when unset and go out as decimal text.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品信息
 */


public class GetProductSpecListElement extends BaseElement {

    private String mAction = "Action.GetProductSpecListElement" + System.currentTimeMillis();
    private String mUrl;

    @Deprecated
    private String mToken;

    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_FOOD + "/product/getProductSpecList";
        return mUrl;
    }

    private String projectId;
    private String businessID;
    private String classify;//商品分类
    private int pageNo;
    private int pageSize;
    private String viewType;//展示类型

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Overwrites viewType, so whichever of this and setViewType runs last decides the value: true
     * gives "01", false gives "02".
     */
    public void setIsLinearLayout(boolean isLinearLayout) {
        if (isLinearLayout) {
            this.viewType = "01";
        } else {
            this.viewType = "02";
        }
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The project id is read from CacheUtils at build time.
        params.add(new BasicNameValuePair("projectId", CacheUtils.getProjectId()));
        params.add(new BasicNameValuePair("businessID", businessID));
        params.add(new BasicNameValuePair("classify", classify));
        // String concatenation turns each int into its decimal text, so pageNo 3 becomes "3", and
        // an unset page goes out as "0".
        params.add(new BasicNameValuePair("pageNo", pageNo + ""));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("viewType", viewType));
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        CacheUtils.addStatParams(params);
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
