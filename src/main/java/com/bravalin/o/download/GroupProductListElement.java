/*
 * Requests a project's group product list from the food server and turns the JSON reply into a
 * GroupProductInfo. setParams supplies the projectId before generateParams builds the form fields,
 * which add the token read from CacheUtils at that moment and the extra fields appended by
 * addStatParams. Callers take the result from the return value of parseResponseData, because
 * parseResponse keeps no state.
 */
package com.bravalin.o.download;

import com.google.gson.Gson;
import com.bravalin.o.data.GroupProductInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupProductListElement extends BaseElement {
	private final String TAG = "GroupProductList";

	private String mUrl;

	private String projectId;

	@Deprecated
	private String mToken;

	private String mAction;

	public GroupProductListElement() {
		// Appending the creation time gives each instance its own action name: an instance made at
		// millisecond 1234 gets "Action.GroupProductList1234", and two made within the same
		// millisecond share one.
		mAction = "Action.GroupProductList" + System.currentTimeMillis();
	}

	public void setFixedParams(String token) {
		mToken = token;
	}

	public void setParams(String id) {
		projectId = id;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_FOOD + "/group/getGroupProductList";
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		params.add(new BasicNameValuePair("projectId", projectId));
		CacheUtils.addStatParams(params);
		LogUtils.d(getAction(), "params:" + params.toString());
		return params;
	}

	@Override
	public void parseResponse(String response) {

	}

	/**
	 * Returns null when Gson throws, since any exception is caught here, and also when Gson yields
	 * no object. print runs only on a non-null result.
	 */
	public GroupProductInfo parseResponseData(String response) {
		LogUtils.d(getAction(), "response:" + response);
		GroupProductInfo productList = null;
		try {
			Gson gson = new Gson();
			productList = gson.fromJson(response, GroupProductInfo.class);
			if (productList != null) {
				productList.print();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return productList;
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {
	}

}
