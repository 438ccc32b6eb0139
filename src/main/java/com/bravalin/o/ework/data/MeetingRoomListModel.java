/*
 * Plain data holder for one row of the bookable meeting room list. It is Serializable with a fixed
 * serialVersionUID and exposes its fields only through getters.
 */
package com.bravalin.o.ework.data;

import java.io.Serializable;

/**
 * 可预订会议室列表中的一间：priceUnit/originalPriceUnit 现价 / 原价文字，boardroomImages 逗号分隔的图片；dataType 1 为列表尾行
 */
public class MeetingRoomListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 = data row; other values mark extra list rows (footer, header ...). */
    private int dataType = 0;
    private String id;
    private String name;
    private String maxNum;
    private String priceUnit;
    private String originalPriceUnit;
    private String boardroomImages;

    public MeetingRoomListModel() {
    }

    /**
     * Builds a row that has only a dataType, with every text field left null, for list rows that
     * are not a room.
     */
    public MeetingRoomListModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getOriginalPriceUnit() {
        return originalPriceUnit;
    }

    public String getBoardroomImages() {
        return boardroomImages;
    }
}
