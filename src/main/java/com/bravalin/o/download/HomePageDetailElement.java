/*
 * Builds the request for the home page detail of one project and type. setProjectId and setTypeId
 * fill the fields that generateParams sends along with the cached token and CacheUtils' extra
 * fields. parseResponse keeps nothing, so this element yields no parsed result of its own.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomePageDetailElement extends BaseElement {
	
	private final String TAG = "HomePageDetailElement";
	/**
	 * These codes are strings. setTypeId accepts any string, so nothing in this class restricts
	 * typeId to these four values.
	 */
	public static final String TYPE_SECURITY = "1";
	public static final String TYPE_CLEAN = "2";
	public static final String TYPE_EQUIPMENT = "3";
	public static final String TYPE_SERVICE = "4";


	@Deprecated
	private String mToken;
	private String mProjectId;
	private String typeId;
	private String mUrl;
	
	
	private String mAction;

	public HomePageDetailElement() {

		mAction = "Action.HomePageDetail" + System.currentTimeMillis();
	}
	
	@Deprecated
	public void setToken(String mToken) {
		this.mToken = mToken;
	}
	
	public void setProjectId(String mProjectId) {
		this.mProjectId = mProjectId;
	}
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	
	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_HOME + "/home/getHomePageDetail";
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token",
				CacheUtils.getToken()));
		params.add(new BasicNameValuePair("projectId",
				mProjectId));
		params.add(new BasicNameValuePair("typeId", typeId));
		CacheUtils.addStatParams(params);
		// mUrl is set by getUrl, so this log shows the URL only once getUrl has run.
		LogUtils.i(TAG, mUrl, params);
		return params;
	}

	@Override
	public void parseResponse(String response) {
		
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {
	}

}
