/*
 * Fetches the identity list for the current token from the identity server. generateParams sends
 * only the cached token and CacheUtils' extra fields, so no setter has to run first. parseResponse
 * reads a wrapped object with code, describe and a data array by hand, while parseListResponse
 * reads a bare array with Gson. Both replace mRetIdentity, which getRet returns until clear drops
 * it.
 */
package com.bravalin.o.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.data.RetIdentity;
import com.bravalin.o.data.RetIdentity.IdentityInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取身份集合
 * 
 */
public class IdentityElement extends BaseElement {
	private final String TAG = "Identity";

	private String mUrl;

	private RetIdentity mRetIdentity;

	@Deprecated
	private String mToken;

	private String mAction;

	public IdentityElement() {
		// There is no timestamp suffix here, so every instance shares this one action name.
		mAction = "Action.Identity";
	}

	@Deprecated
	public void setFixedParams(String token) {
		mToken = token;
	}

	public RetIdentity getRet() {
		return mRetIdentity;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_IDENTITY + "/pass/getIDInfo";
		LogUtils.d(TAG, "url:" + mUrl);
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		CacheUtils.addStatParams(params);
		LogUtils.i(TAG, mUrl, params);
		return params;
	}

	@Override
	public void parseResponse(String response) {
		LogUtils.d(TAG, "response:" + response);

		try {
			mRetIdentity = new RetIdentity();
			JSONObject jsonObjectHome = new JSONObject(response);
			mRetIdentity.setCode(jsonObjectHome.optString("code"));
			mRetIdentity.setDescribe(jsonObjectHome.optString("describe"));
			JSONArray jsonArrayData = jsonObjectHome.optJSONArray("data");
			if (jsonArrayData != null) {
				List<IdentityInfo> list = new ArrayList<IdentityInfo>();
				mRetIdentity.setList(list);
				for (int i = 0; i < jsonArrayData.length(); i++) {
					// getJSONObject throws on an entry that is not an object. The catch below then
					// ends parsing, and the list keeps only the entries read before that entry.
					JSONObject data = jsonArrayData.getJSONObject(i);
					if (data != null) {
						IdentityInfo identityInfo = new IdentityInfo();
						identityInfo.setVal(data.optString("val"));
						identityInfo.setCode(data.optString("code"));
						list.add(identityInfo);
					}
				}
			}
			mRetIdentity.print();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public RetIdentity parseListResponse(String response) throws JSONException {
		mRetIdentity = new RetIdentity();	
		Gson gson = new Gson();
		// The TypeToken passes the full element type List<IdentityInfo> to Gson, which a plain
		// class literal cannot express for a generic list.
		Type type = new TypeToken<List<RetIdentity.IdentityInfo>>() {}.getType();
		List<RetIdentity.IdentityInfo> identityInfos = gson.fromJson(response, type);
		// The result built here holds only the list, and its code and describe stay unset.
		mRetIdentity.setList(identityInfos);
		return mRetIdentity;
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {
		if (mRetIdentity != null) {
			mRetIdentity.clear();
			mRetIdentity = null;
		}
	}

}
