package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 折线图的一个点：month 月份（1-12），curveValue 数值（数字字符串）；按月份排序
 */
public class HomePageDetailLineChartDataModel implements Serializable, Comparable<HomePageDetailLineChartDataModel> {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "HomePageDetailLineChartDataModel";

    private int month;
    private String curveValue;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getCurveValue() {
        return curveValue;
    }

    public void setCurveValue(String curveValue) {
        this.curveValue = curveValue;
    }

    @Override
    public int compareTo(HomePageDetailLineChartDataModel another) {
        return month < another.month ? -1 : (month == another.month ? 0 : 1);
    }

    public void print() {
        LogUtils.d(TAG, "month=" + month);
        LogUtils.d(TAG, "curveValue=" + curveValue);
    }
}
