/*
 * Holds the available points total and the lists of points spent and earned.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

import java.util.List;

public class IntegralDetailModel {
	/**
	 * 可用积分总额
	 */
	private String sumIntegral;
	/**
	 * 支出积分
	 */
	private List<IntegralModel> integralOut;
	/**
	 * 收入积分
	 */
	private List<IntegralModel> integralIn;
	
	/**
	 * A null or empty total is reported as "0"; the two lists are returned as stored and can be
	 * null.
	 */
	public String getSumIntegral() {
		return TextUtils.isEmpty(sumIntegral) ? "0" : sumIntegral;
	}
	public List<IntegralModel> getIntegralOut() {
		return integralOut;
	}
	public List<IntegralModel> getIntegralIn() {
		return integralIn;
	}
	
	
}
