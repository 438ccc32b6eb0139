/*
 * One pair of bars for a chart; both floats read 0.0 unless set, and no setters exist.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 设备详情柱状图的一组数据：历史最高与当前值
 */
public class HomePageDetailBarChartDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private float historicHigh;
    private float currentValue;

    public float getHistoricHigh() {
        return historicHigh;
    }

    public float getCurrentValue() {
        return currentValue;
    }
}
