/*
 * Carries the choices for a flat search as nullable strings: city, a region code with its display
 * text, price bounds and several codes. City, region, region text and the two price bounds have
 * setters for the filter screen. Room type, house type, area and room config have only getters, so
 * within this class they can be filled only through reflection or deserialization. print() dumps
 * every field to the debug log.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 公寓房源的筛选条件；houseRegionStr 为区域的展示文字
 */
public class FlatFilterInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Log tag shared by every line that print() writes.
     */
    private static final String TAG = "FlatFilterInfo";

    private String cityName;
    private String houseRegion;
    private String houseRegionStr;
    private String roomType;
    private String priceStart;
    private String priceEnd;
    private String houseType;
    private String houseArea;
    private String roomConfigStr;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHouseRegion() {
        return houseRegion;
    }

    public void setHouseRegion(String houseRegion) {
        this.houseRegion = houseRegion;
    }

    public String getHouseRegionStr() {
        return houseRegionStr;
    }

    public void setHouseRegionStr(String houseRegionStr) {
        this.houseRegionStr = houseRegionStr;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getRoomConfigStr() {
        return roomConfigStr;
    }

    /**
     * Logs each of the nine fields on its own line through LogUtils.d under TAG; a null field
     * shows as the text "null", because string concatenation renders it that way.
     */
    public void print() {
        LogUtils.d(TAG, "cityName=" + cityName);
        LogUtils.d(TAG, "houseRegion=" + houseRegion);
        LogUtils.d(TAG, "houseRegionStr=" + houseRegionStr);
        LogUtils.d(TAG, "roomType=" + roomType);
        LogUtils.d(TAG, "priceStart=" + priceStart);
        LogUtils.d(TAG, "priceEnd=" + priceEnd);
        LogUtils.d(TAG, "houseType=" + houseType);
        LogUtils.d(TAG, "houseArea=" + houseArea);
        LogUtils.d(TAG, "roomConfigStr=" + roomConfigStr);
    }
}
