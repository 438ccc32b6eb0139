/*
 * Builds the request that converts points to money for a company product order on the food server.
 * The product text and the flag from setUseIntegral are sent with the cached token and CacheUtils'
 * extra fields. parseResponse keeps nothing.
 */
package com.bravalin.o.download;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InteralToMoneyElement extends BaseElement {

	@Deprecated
	private String mToken;
	private String mUrl;
	private String subProductFood;
	private String flag;
	private boolean useCoupon = false;

	private String mAction;

	public InteralToMoneyElement() {
		mAction = "Action.InteralToMoneyElement" + System.currentTimeMillis();
	}

	@Deprecated
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public void setSubProductFood(String subProductFood) {
		this.subProductFood = subProductFood;
	}

	/**
	 * Maps true to "1" and false to "0". If this is never called, flag stays null and is added to
	 * the parameters with a null value.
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
		mUrl = ConfigUtils.SERVER_FOOD + "/commodity/interalToMoneyCompanyNew";
		return mUrl;
	}

	@Override
	public List<NameValuePair> generateParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", CacheUtils
				.getToken()));
		params.add(new BasicNameValuePair("flag",flag));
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
