/*
 * One points record shared by heading rows and list rows; dataType, fixed at construction, tells
 * the two kinds apart.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

/**
 * 支出或者收入的积分的抬头和list的共同模型
 *
 */
public class IntegralModel {
	/**
	 * 消费是的日期
	 */
	private String transDate;
	
	/**
	 * 消费积分类型
	 */
	private String transType;
	
	/**
	 * subHead
	 */
	private String title;
	
	/**
	 * 支出积分
	 */
	private String transIntegral;
	

	private int dataType = 0;
	
	public IntegralModel(int dataType) {
		super();
		this.dataType = dataType;
	}

	public String getTransDate() {
		return transDate;
	}

	public String getTitle() {
		return title;
	}

	public String getTransType() {
		return transType;
	}
	/**
	 * Null or empty amounts are reported as "0", so a missing amount still shows as zero.
	 */
	public String getTransIntegral() {
		return TextUtils.isEmpty(transIntegral) ? "0" : transIntegral;
	}
	public int getDataType() {
		return dataType;
	}
	
	

}
