package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 设备详情柱状图的一组数据：历史最高与当前值
 */
public class HomePageDetailBarChartDataModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "HomePageDetailBarChartDataModel";

    private float historicHigh;
    private float currentValue;

    public float getHistoricHigh() {
        return historicHigh;
    }

    public void setHistoricHigh(float historicHigh) {
        this.historicHigh = historicHigh;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    public void print() {
        LogUtils.d(TAG, "historicHigh=" + historicHigh);
        LogUtils.d(TAG, "currentValue=" + currentValue);
    }
}
