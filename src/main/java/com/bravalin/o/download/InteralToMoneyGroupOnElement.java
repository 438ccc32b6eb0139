/*
 * Builds the group-buying form of the points-to-money request and posts it to the group path on
 * the food server. generateParams sends the cached token, the product text from setSubProductFood
 * and CacheUtils' extra fields. parseResponse keeps nothing.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InteralToMoneyGroupOnElement extends BaseElement {

	
	@Deprecated
	private String mToken;
	private String mUrl;
	private String subProductFood;
	private String flag;
	private boolean useCoupon = false;

	private String mAction;


	public InteralToMoneyGroupOnElement() {
		// The creation time in milliseconds is appended, so instances made at different moments
		// get different action names.
		mAction = "Action.InteralToMoneyGroupOnElement"
				+ System.currentTimeMillis();
	}
	

	@Deprecated
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public void setSubProductFood(String subProductFood) {
		this.subProductFood = subProductFood;
	}

	/**
	 * Stores "1" for true and "0" for false in flag.
	 */
	public void setUseIntegral(boolean useCoupons) {
		if (useCoupons) {
			flag = "1";
		} else {
			flag = "0";
		}
	}

	public void setUseCoupon(boolean useCoupon) {
		this.useCoupon = useCoupon;
	}

	@Override
	public String getUrl() {
		mUrl = ConfigUtils.SERVER_FOOD + "/group/interalToMoneyCompanyNew";
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		params.add(new BasicNameValuePair("companyProduct", subProductFood));		
		CacheUtils.addStatParams(params);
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
