/*
 * Asks the identity server for the picture URLs of one project. setProjectId supplies the id from
 * the caller, and generateParams sends it with the cached token and the CacheUtils stat params.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获得小区的所有图片
 */


public class GetProjectPictureElement extends BaseElement {

    private String mAction = "Action.GetProjectPictureElement" + System.currentTimeMillis();
    private String mUrl;

    private String projectId;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }


    @Override
    public String getUrl() {
        mUrl = ConfigUtils.SERVER_IDENTITY + "/prm/getProjectPictureUrl";
        return mUrl;
    }

    @Override
    public List<NameValuePair> generateParams() {
        List<NameValuePair> params = new ArrayList<>();
        // Null if setProjectId was not called before the params are built.
        params.add(new BasicNameValuePair("projectId", projectId));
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
