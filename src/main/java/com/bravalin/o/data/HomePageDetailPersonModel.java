/*
 * Describes one user shown beside the chart: identity, photo, occupation and profile text, plus a
 * like count and a display type. Only the like count can be changed after construction.
 */
package com.bravalin.o.data;

/**
 * @desc 首页详情-效果迭代-深度互动-用户数据
 */
public class HomePageDetailPersonModel {
	private String id;
	private String userName;
	private String headPhoto;

	/**
	 * 消费者的职业
	 */
	private String occupation;
	/**
	 * 消费者的生存方式
	 */
	private String origin;
	private String profile;

	/**
	 * Defaults to 0; only the int constructor sets another value, and no setter exists.
	 */
	private int dataType = 0;
	private int pointPraise;

	public HomePageDetailPersonModel() {
		super();
	}

	public HomePageDetailPersonModel(int dataType) {
		super();
		this.dataType = dataType;
	}

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getOrigin() {
		return origin;
	}

	public String getProfile() {
		return profile;
	}

	public int getPointPraise() {
		return pointPraise;
	}

	/**
	 * The only setter, so the like count can be updated in place without rebuilding the object.
	 */
	public void setPointPraise(int pointPraise) {
		this.pointPraise = pointPraise;
	}

	public int getDataType() {
		return dataType;
	}

}
