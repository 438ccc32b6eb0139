package com.bravalin.o.ework.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 可预订会议室列表中的一间：priceUnit/originalPriceUnit 现价 / 原价文字，boardroomImages 逗号分隔的图片；dataType 1 为列表尾行
 */
public class MeetingRoomListModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "MeetingRoomListModel";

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

    public MeetingRoomListModel(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOriginalPriceUnit() {
        return originalPriceUnit;
    }

    public void setOriginalPriceUnit(String originalPriceUnit) {
        this.originalPriceUnit = originalPriceUnit;
    }

    public String getBoardroomImages() {
        return boardroomImages;
    }

    public void setBoardroomImages(String boardroomImages) {
        this.boardroomImages = boardroomImages;
    }

    public void print() {
        LogUtils.d(TAG, "id=" + id);
        LogUtils.d(TAG, "name=" + name);
        LogUtils.d(TAG, "maxNum=" + maxNum);
        LogUtils.d(TAG, "priceUnit=" + priceUnit);
        LogUtils.d(TAG, "originalPriceUnit=" + originalPriceUnit);
        LogUtils.d(TAG, "boardroomImages=" + boardroomImages);
    }
}
