package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 商家的一个可预约时段；selected 为界面上的选中状态
 */
public class ReservationTimeModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ReservationTimeModel";

    private String id;
    private String periodTime;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "periodTime=" + periodTime);
        LogUtils.d(TAG, "selected=" + selected);
    }
}
