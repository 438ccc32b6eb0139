/*
 * Fetches a project's home page figures from the home server and stores them as a list of strings
 * in a RetHomeChart. setParams supplies the projectId before generateParams adds it with the
 * cached token and CacheUtils' extra fields. parseResponse fills the result that getRet exposes,
 * and clear releases it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetHomeChart;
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

public class HomeChartElement extends BaseElement {
	private final String TAG = "HomeChart";

	private String mUrl;

	private String mProjectId;

	private RetHomeChart mRetHomeChart;

	@Deprecated
	private String mToken;

	private String mAction;

	public HomeChartElement() {
		mAction = "Action.HomeChart" + System.currentTimeMillis();
	}

	@Deprecated
	public void setFixedParams(String token) {
		mToken = token;
	}

	public void setParams(String projectId) {
		mProjectId = projectId;
	}

	public RetHomeChart getRet() {
		return mRetHomeChart;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_HOME + "/home/getHomePage";
		LogUtils.d(TAG, "url:" + mUrl);
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		params.add(new BasicNameValuePair("projectId", mProjectId));
		CacheUtils.addStatParams(params);
		LogUtils.i(TAG, mUrl, params);
		return params;
	}

	@Override
	public void parseResponse(String response) {
		LogUtils.d(TAG, "response:" + response);

		try {
			mRetHomeChart = new RetHomeChart();

			// Malformed text throws here and is caught below, which leaves an empty RetHomeChart
			// with no code, describe or list.
			JSONObject jsonObjectHome = new JSONObject(response);
			mRetHomeChart.setCode(jsonObjectHome.optString("code"));
			mRetHomeChart.setDescribe(jsonObjectHome.optString("describe"));

			JSONArray jsonArrayData = jsonObjectHome.optJSONArray("data");
			if (jsonArrayData != null) {
				List<String> list = new ArrayList<String>();
				mRetHomeChart.setList(list);
				for (int i = 0; i < jsonArrayData.length(); i++) {
					// Each element is kept in its string form, so [12, 3.5] becomes "12" and
					// "3.5", in array order. "0" is the fallback when an element yields no string.
					String item = jsonArrayData.optString(i, "0");
					list.add(item);
				}
			}
			mRetHomeChart.print();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getAction() {
		return mAction;
	}

	@Override
	public void clear() {
		if (mRetHomeChart != null) {
			mRetHomeChart.clear();
			mRetHomeChart = null;
		}
	}

}
