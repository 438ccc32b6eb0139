/*
 * Response wrapper for one workstation's details, built on RetBase and holding a single
 * TableDetailsInfo. The nested info class stores every attribute as a string, including fees,
 * area, seat count and coordinates, so callers parse them themselves. print first calls the base
 * print. It then either logs a null marker or delegates to the info object's own line-by-line
 * dump.
 */
package com.bravalin.o.ework.data;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.utils.LogUtils;

/**
 *  工位详情
 */
public class RetTableDetails extends RetBase{

    /**
     * Log tag for the wrapper; it is also the name passed to the RetBase constructor.
     */
    private static final String TAG = "TableDetails";

    /**
     * Plain mutable record with getter and setter pairs for fifteen data fields and a print
     * method; unlike the list entity, it does not implement Serializable.
     */
    public static class TableDetailsInfo{
        /**
         * The tag is per-instance rather than static, so each info object carries its own copy; it
         * keys the log lines written by print.
         */
        private final String TAG = "TableDetailsInfo";

        private String id; // 商品id
        private String officeCode; // 商品编码
        private String officeName; // 商品名称
        private String officeArea; // 工位面积
        private String officeType; // 工位类型
        private String feeMonthUnit; // 月租费用
        private String feeDayUnit; // 日租费用
        private String officeSeat; // 工位数量
        private String phone; // 联系电话
        private String officeLabel1; // 原价标签
        private String officeLabel2; // 成员名称标签
        /**
         * Kept as raw text here, so callers compare it with "1" themselves; there is no boolean
         * helper like the one in the meeting-room model.
         */
        private String officeLabel3; // ‘1’清单跳转 ‘0’无清单
        private String officeImages; // 图片
        /**
         * Coordinates are strings; a caller must parse them and handle null or non-numeric text
         * before using them as numbers.
         */
        private String longitude; // 经度
        private String latitude; // 纬度

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOfficeCode() {
            return officeCode;
        }

        public void setOfficeCode(String officeCode) {
            this.officeCode = officeCode;
        }

        public String getOfficeName() {
            return officeName;
        }

        public void setOfficeName(String officeName) {
            this.officeName = officeName;
        }

        public String getOfficeArea() {
            return officeArea;
        }

        public void setOfficeArea(String officeArea) {
            this.officeArea = officeArea;
        }

        public String getOfficeType() {
            return officeType;
        }

        public void setOfficeType(String officeType) {
            this.officeType = officeType;
        }

        public String getFeeMonthUnit() {
            return feeMonthUnit;
        }

        public void setFeeMonthUnit(String feeMonthUnit) {
            this.feeMonthUnit = feeMonthUnit;
        }

        public String getFeeDayUnit() {
            return feeDayUnit;
        }

        public void setFeeDayUnit(String feeDayUnit) {
            this.feeDayUnit = feeDayUnit;
        }

        public String getOfficeSeat() {
            return officeSeat;
        }

        public void setOfficeSeat(String officeSeat) {
            this.officeSeat = officeSeat;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getOfficeLabel1() {
            return officeLabel1;
        }

        public void setOfficeLabel1(String officeLabel1) {
            this.officeLabel1 = officeLabel1;
        }

        public String getOfficeLabel2() {
            return officeLabel2;
        }

        public void setOfficeLabel2(String officeLabel2) {
            this.officeLabel2 = officeLabel2;
        }

        public String getOfficeLabel3() {
            return officeLabel3;
        }

        public void setOfficeLabel3(String officeLabel3) {
            this.officeLabel3 = officeLabel3;
        }

        public String getOfficeImages() {
            return officeImages;
        }

        public void setOfficeImages(String officeImages) {
            this.officeImages = officeImages;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * Logs one line per field. The first line is prefixed "info:" and the rest are indented
         * with "    :" so they read as one block; null fields print as the text null through
         * string concatenation.
         */
        public void print(){
            LogUtils.d(TAG, "info:id=" + id);
            LogUtils.d(TAG, "    :officeCode=" + officeCode);
            LogUtils.d(TAG, "    :officeName=" + officeName);
            LogUtils.d(TAG, "    :officeArea=" + officeArea);
            LogUtils.d(TAG, "    :officeType=" + officeType);
            LogUtils.d(TAG, "    :feeMonthUnit=" + feeMonthUnit);
            LogUtils.d(TAG, "    :feeDayUnit=" + feeDayUnit);
            LogUtils.d(TAG, "    :officeSeat=" + officeSeat);
            LogUtils.d(TAG, "    :officeImages=" + officeImages);
            LogUtils.d(TAG, "    :phone=" + phone);
            LogUtils.d(TAG, "    :officeLabel1=" + officeLabel1);
            LogUtils.d(TAG, "    :officeLabel2=" + officeLabel2);
            LogUtils.d(TAG, "    :officeLabel3=" + officeLabel3);
            LogUtils.d(TAG, "    :longitude=" + longitude);
            LogUtils.d(TAG, "    :latitude=" + latitude);
        }

    } // end inner class TableDetailsInfo


    /**
     * Single details record; it stays null until setInfo is called, and print reports that state
     * as "data:null".
     */
    private TableDetailsInfo mInfo;


    public RetTableDetails() {
        super(TAG);
    }

    @Override
    public void clear() {
    }

    /**
     * Stores the given reference as is, so later changes to that object show through getInfo.
     */
    public void setInfo(TableDetailsInfo info) {
        this.mInfo = info;
    }
    public TableDetailsInfo getInfo() {
        return mInfo;
    }

    @Override
    public void print() {
        // The base print runs first, so its output comes before the details block in the log.
        super.print();

        if(mInfo == null){
            LogUtils.d(TAG, "data:null");

        }else{
            mInfo.print();

        } // end if

    }
    
} // end class RetTableDetails
