/*
 * Groups the data for one line-chart detail view: two point series, their labels and the users
 * shown with them. Only getters exist, so the lists are filled from outside and returned as
 * stored.
 */
package com.bravalin.o.data;

import java.util.List;

/**
 * @desc 首页详情-效果迭代-深度互动,线型图
 */
public class HomePageDetailLineChartModel {

	/**
	 * 话题的参与人数线型图数据集合
	 */
	private List<HomePageDetailLineChartDataModel> chart1;
	/**
	 * 消费者在该话题下的兴趣标签数据集合
	 */
	private List<HomePageDetailLineChartDataModel> chart2;
	/**
	 * 标签数据集合
	 */
	private List<HomePageDetailLabelModel> label;
	/**
	 * 用户数据集合
	 */
	private List<HomePageDetailPersonModel> personal;

	/**
	 * No list field has a default value, so each getter in this class may return null.
	 */
	public List<HomePageDetailLineChartDataModel> getChart1() {
		return chart1;
	}

	public List<HomePageDetailLineChartDataModel> getChart2() {
		return chart2;
	}

	public List<HomePageDetailLabelModel> getLabel() {
		return label;
	}

	public List<HomePageDetailPersonModel> getPersonal() {
		return personal;
	}

}
