/*
 * Represents one visitor parking coupon with its texts, validity times, code, image and display
 * type, and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel reads values back
 * purely by position.
 */
package com.bravalin.o.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 访客的停放卷
 *
 */
public class InviteParkingCouponModel implements Parcelable{
	
	/**
	 * 标题内容
	 */
	private String title;
	/**
	 * 失效时间
	 */
	private String ineffectiveTime;
	/**
	 * 描述
	 */
	private String describeContent;
	/**
	 * 左侧标题
	 */
	private String leftTitle;
	/**
	 * 有效时间
	 */
	private String effectiveTime;
	/**
	 * 停车券id
	 */
	private String courtesyCardCode;
	/**
	 * 图片地址
	 */
	private String imgUrl;

	/**
	 * dataType,类型
	 */
	private int dataType;

	public InviteParkingCouponModel(int dataType) {
		super();
		this.dataType = dataType;
	}

	public String getTitle() {
		return title;
	}
	
	public String getIneffectiveTime() {
		return ineffectiveTime;
	}

	public String getDescribeContent() {
		return describeContent;
	}

	public String getLeftTitle() {
		return leftTitle;
	}
	

	public String getEffectiveTime() {
		return effectiveTime;
	}

	
	public String getCourtesyCardCode() {
		return courtesyCardCode;
	}

	public String getImgUrl() {
		return imgUrl;
	}


	public int getDataType() {
		return dataType;
	}
	public void setCourtesyCardCode(String courtesyCardCode) {
		this.courtesyCardCode = courtesyCardCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Leaves every field unset, so dataType stays 0 and the strings stay null.
	 */
	public InviteParkingCouponModel() {
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.ineffectiveTime);
		dest.writeString(this.describeContent);
		dest.writeString(this.leftTitle);
		dest.writeString(this.effectiveTime);
		dest.writeString(this.courtesyCardCode);
		dest.writeString(this.imgUrl);
		dest.writeInt(this.dataType);
	}

	protected InviteParkingCouponModel(Parcel in) {
		this.title = in.readString();
		this.ineffectiveTime = in.readString();
		this.describeContent = in.readString();
		this.leftTitle = in.readString();
		this.effectiveTime = in.readString();
		this.courtesyCardCode = in.readString();
		this.imgUrl = in.readString();
		this.dataType = in.readInt();
	}

	/**
	 * Android looks up this field by the exact name CREATOR when unparcelling, so it must stay
	 * public, static and final under this name.
	 */
	public static final Parcelable.Creator<InviteParkingCouponModel> CREATOR = new Parcelable.Creator<InviteParkingCouponModel>() {
		@Override
		public InviteParkingCouponModel createFromParcel(Parcel source) {
			return new InviteParkingCouponModel(source);
		}

		@Override
		public InviteParkingCouponModel[] newArray(int size) {
			return new InviteParkingCouponModel[size];
		}
	};
}
