/*
 * Holds one visitor-invitation order: the guest, visit time and address, parking details, costs
 * and a discount code. Several fields have no getter here, and two getters substitute defaults for
 * missing or negative values.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

public class InvationOrderModel {

	private String id;
	private String projectId;
	private String buildId;
	private String unitId;
	/* 被邀请人 */
	private String guestName;
	/* 联系方式 */
	private String tel;
	private String createTime;
	private String createBy;
	/* 被邀请人状态 */
	private String status;
	/* 被访地址 */
	private String visitingAddr;
	/* 被访时间 */
	private String visitingTime;
	/* 停车时间 */
	private String parkingTime;
	/* 被邀请人车牌号 */
	private String visitingCarNum;
	/* 访客车辆停放费 */
	private String parkingCost;
	/* 电子屏显示内容 */
	private String electricScreenContent;
	private String userId;
	/* 服务费 */
	private float conciergeCost;
	/* 实付款 */
	private float actualCost;
	/* 优惠码 */
	private String courtesyCode;
	/* 是否电梯按单 */
	private String elevatorService;

	public String getUserId() {
		return userId;
	}

	public String getTel() {
		return tel;
	}

	public String getVisitingTime() {
		return visitingTime;
	}

	public String getVisitingCarNum() {
		return visitingCarNum;
	}

	public String getVisitingAddr() {
		return visitingAddr;
	}

	public String getParkingTime() {
		return parkingTime;
	}

	/**
	 * A null or empty parking cost is returned as "0" rather than null.
	 */
	public String getParkingCost() {
		return TextUtils.isEmpty(parkingCost) ? "0" : parkingCost;
	}

	/**
	 * Clamps to zero: -3.5 returns 0 and 12.0 returns 12.0. A NaN value fails the comparison and
	 * is returned unchanged.
	 */
	public float getConciergeCost() {
		return conciergeCost <= 0 ? 0 : conciergeCost;
	}

	public String getElectricScreenContent() {
		return electricScreenContent;
	}

	/**
	 * Unlike the service fee, the paid amount is returned without clamping.
	 */
	public float getActualCost() {
		return actualCost;
	}

	public String getCourtesyCode() {
		return courtesyCode;
	}

	public String getTitle() {
		return title;
	}

	private String title;

}
