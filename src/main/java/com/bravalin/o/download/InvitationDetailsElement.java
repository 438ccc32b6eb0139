/*
 * Fetches one invitation by its subId from the identity server and maps the reply's data object
 * into a RetInvitationDetails. setParams must run before generateParams, and getUrl must run
 * before it too if the logged request is to carry the URL. parseResponse fills the result field by
 * field, getRet returns it, and clear releases it.
 */
package com.bravalin.o.download;

import com.bravalin.o.data.RetInvitationDetails;
import com.bravalin.o.data.RetInvitationDetails.InvitationDetailsInfo;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationDetailsElement extends BaseElement {
	private final String TAG = "InvitationDetails";

	private String mUrl;

	private String mSubId;

	private RetInvitationDetails mRetInvitationDetails;

	@Deprecated
	private String mToken;

	private String mAction;

	public InvitationDetailsElement() {
		mAction = "Action.InvitationDetails" + System.currentTimeMillis();
	}

	@Deprecated
	public void setFixedParams(String token) {
		mToken = token;
	}

	public void setParams(String subId) {
		mSubId = subId;
	}

	public RetInvitationDetails getRet() {
		return mRetInvitationDetails;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_IDENTITY + "/invitation/getInvitation";
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("subId", mSubId));
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		CacheUtils.addStatParams(params);
		// mUrl comes from getUrl, so the logged request shows the URL only after getUrl has run.
		// This log line does not change the returned list.
		LogUtils.d(TAG, "request:" + Utils.getRequest(mUrl, params));
		return params;
	}

	@Override
	public void parseResponse(String response) {
		LogUtils.d(TAG, "response:" + response);

		try {
			// The result object exists before parsing starts, so malformed text yields a
			// RetInvitationDetails with no code, describe or info.
			mRetInvitationDetails = new RetInvitationDetails();
			JSONObject jsonObjectData = new JSONObject(response);
			mRetInvitationDetails.setCode(jsonObjectData.optString("code"));
			mRetInvitationDetails.setDescribe(jsonObjectData
					.optString("describe"));

			// getJSONObject throws when "data" is missing or is not an object. The catch then
			// skips the info and print, while code and describe have already been set.
			JSONObject data = jsonObjectData.getJSONObject("data");
			if (data != null) {
				InvitationDetailsInfo info = new InvitationDetailsInfo();
				mRetInvitationDetails.setInfo(info);
				// Every field is read with optString, so a missing key becomes an empty string and
				// a number becomes its text; for example, qrNum 3 becomes "3".
				info.setId(data.optString("id"));
				info.setQrCode(data.optString("qrCode"));
				info.setQrNum(data.optString("qrNum"));
				info.setSubTime(data.optString("subTime"));
				info.setPeriod(data.optString("period"));
				info.setGuest(data.optString("guest"));
				info.setGuestPhone(data.optString("guestPhone"));
				info.setSubject(data.optString("subject"));
				info.setAddr(data.optString("addr"));
				info.setContactPerson(data.optString("contactPerson"));
				info.setContactPhone(data.optString("contactPhone"));
				info.setParking(data.optString("parking"));
				info.setImgUrl(data.optString("imgUrl"));
				info.setEnterpriseName(data.optString("enterpriseName"));
				info.setProjectId(data.optString("projectId"));
				info.setStatus(data.optString("status"));
				info.setSource(data.optString("source"));
				info.setSourceDesc(data.optString("sourceDesc"));
			}

			mRetInvitationDetails.print();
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
		// Afterwards, getRet returns null until parseResponse runs again.
		if (mRetInvitationDetails != null) {
			mRetInvitationDetails.clear();
			mRetInvitationDetails = null;
		}
	}

}
