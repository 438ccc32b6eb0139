/*
 * One line-chart point whose natural order is by month, so sorting a list of points puts the
 * earliest month first; month has no getter and serves only for ordering.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 折线图的一个点：month 月份（1-12），curveValue 数值（数字字符串）；按月份排序
 */
public class HomePageDetailLineChartDataModel implements Serializable, Comparable<HomePageDetailLineChartDataModel> {
    private static final long serialVersionUID = 1L;

    private int month;
    private String curveValue;

    public String getCurveValue() {
        return curveValue;
    }

    @Override
    public int compareTo(HomePageDetailLineChartDataModel another) {
        // Compares with < and == rather than by subtracting: month 3 against 11 gives -1, and
        // equal months give 0.
        return month < another.month ? -1 : (month == another.month ? 0 : 1);
    }
}
