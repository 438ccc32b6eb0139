/*
 * One bookable time slot; id and periodTime have no setters, so selected is the only field that
 * changes here.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 商家的一个可预约时段；selected 为界面上的选中状态
 */
public class ReservationTimeModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String periodTime;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is local UI state only; changing it updates no other field.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
