/*
 * Fetches ads for one project and position from the ad server and turns the reply into a RetHomeAd
 * held on the element. setParams must run before generateParams, which reads both fields and adds
 * the cached token plus CacheUtils' extra fields. parseResponse expects an object with code,
 * describe and a data array, while parseListResponse takes a bare array. Both rebuild mRetHomeAd,
 * and getRet returns whichever ran last until clear drops it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetHomeAd;
import com.bravalin.o.data.RetHomeAd.AdvInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdElement extends BaseElement {
	private final String TAG = "HomeAd";

	private String mUrl;

	private String mProjectId;

	private String mPosition;

	private RetHomeAd mRetHomeAd;

	@Deprecated
	private String mToken;

	private String mAction;

	public HomeAdElement() {
		mAction = "Action.HomeAd" + System.currentTimeMillis();
	}

	@Deprecated
	public void setFixedParams(String token) {
		mToken = token;
	}

	public void setParams(String projectId, String position) {
		mProjectId = projectId;
		mPosition = position;
	}

	public RetHomeAd getRet() {
		return mRetHomeAd;
	}

	@Override
	public String getUrl() {
		// getUrl stores the URL in mUrl, and generateParams logs that field, so the log line shows
		// the URL only if getUrl ran first.
		mUrl = ConfigUtils.SERVER_ADV + "/adv/queryAdv";
		LogUtils.d(TAG, "url:" + mUrl);
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		params.add(new BasicNameValuePair("projectId", mProjectId));
		params.add(new BasicNameValuePair("position", mPosition));
		CacheUtils.addStatParams(params);
		LogUtils.i(TAG, mUrl, params);
		return params;
	}

	@Override
	public void parseResponse(String response) {
		LogUtils.d(TAG, "response:" + response);

		try {
			// The result is created before parsing starts. Malformed text therefore leaves getRet
			// returning an empty RetHomeAd rather than null, and the jump to the catch skips
			// print.
			mRetHomeAd = new RetHomeAd();

			JSONObject jsonObjectHome = new JSONObject(response);
			mRetHomeAd.setCode(jsonObjectHome.optString("code"));
			mRetHomeAd.setDescribe(jsonObjectHome.optString("describe"));

			// optJSONArray yields null when "data" is absent or is not an array, and in that case
			// no list is set on the result.
			JSONArray jsonArrayData = jsonObjectHome.optJSONArray("data");
			if (jsonArrayData != null) {
				List<AdvInfo> list = new ArrayList<RetHomeAd.AdvInfo>();
				mRetHomeAd.setList(list);
				for (int i = 0; i < jsonArrayData.length(); i++) {
					// An entry that is not an object gives null here and is skipped, so the list
					// can be shorter than the array. Missing keys become empty strings through
					// optString.
					JSONObject data = jsonArrayData.optJSONObject(i);
					if (data != null) {
						AdvInfo item = new RetHomeAd.AdvInfo();
						item.setId(data.optString("id"));
						item.setProjectId(data.optString("projectId"));
						item.setPosition(data.optString("position"));
						item.setAdvertisingImg(data.optString("advertisingImg"));
						item.setAdvertisingOrder(data
								.optString("advertisingOrder"));
						item.setStatus(data.optString("status"));
						item.setTimeStamp(data.optString("timeStamp"));
						item.setCreateBy(data.optString("createBy"));
						item.setCreateTime(data.optString("createTime"));
						item.setModifyBy(data.optString("modifyBy"));
						item.setModifyTime(data.optString("modifyTime"));
						list.add(item);
					}
				}
			}

			mRetHomeAd.print();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike parseResponse, this method lets errors propagate: malformed text throws from the
	 * JSONArray constructor and leaves mRetHomeAd as a fresh empty result. The constructor either
	 * throws or returns an array, so a list is always set, and "[]" gives an empty one.
	 */
	public RetHomeAd parseListResponse(String response) throws Exception {
		LogUtils.d(TAG, "response:" + response);
		mRetHomeAd = new RetHomeAd();
		JSONArray jsonArrayData = new JSONArray(response);
		if (jsonArrayData != null) {
			List<AdvInfo> list = new ArrayList<RetHomeAd.AdvInfo>();
			mRetHomeAd.setList(list);
			for (int i = 0; i < jsonArrayData.length(); i++) {
				JSONObject data = jsonArrayData.optJSONObject(i);
				if (data != null) {
					AdvInfo item = new RetHomeAd.AdvInfo();
					item.setId(data.optString("id"));
					item.setProjectId(data.optString("projectId"));
					item.setPosition(data.optString("position"));
					item.setAdvertisingImg(data.optString("advertisingImg"));
					item.setAdvertisingOrder(data
							.optString("advertisingOrder"));
					item.setStatus(data.optString("status"));
					item.setTimeStamp(data.optString("timeStamp"));
					item.setCreateBy(data.optString("createBy"));
					item.setCreateTime(data.optString("createTime"));
					item.setModifyBy(data.optString("modifyBy"));
					item.setModifyTime(data.optString("modifyTime"));
					list.add(item);
				}
			}
		}
		return mRetHomeAd;
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {
		// After clear, getRet returns null until a parse runs again.
		if (mRetHomeAd != null) {
			mRetHomeAd.clear();
			mRetHomeAd = null;
		}
	}

}
