/*
 * Response wrapper for a workstation list, built on RetBase and holding a list of Serializable
 * TableInfo entries. Each entry has string fields with getters and setters, plus a dataType int.
 * That int defaults to 0 and can be set only through the one-argument constructor. clear empties
 * the held list in place and then drops the reference, so getList returns null afterwards. print
 * logs the size and then each entry in index order.
 */
package com.bravalin.o.ework.data;

import com.bravalin.o.data.RetBase;
import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 *  工位列表
 */
public class RetTableList extends RetBase{

    // 工位列表信息 实体
    public static class TableInfo implements Serializable{
        /**
         * The tag is an instance field, so it is written along with the entry when a TableInfo is
         * serialized.
         */
        private final String TAG = "TableInfo";

        /**
         * No setter exists, so the value chosen at construction stays fixed; the no-argument
         * constructor leaves it at 0.
         */
        private int dataType = 0;

        private String id; // 商品id
        private String officeCode; // 商品编码
        private String officeName; // 商品名称
        private String officeArea; // 工位面积
        private String officeType; // 工位类型
        private String feeMonthUnit; // 月租费用
        private String feeDayUnit; // 日租费用
        private String officeSeat; // 工位数量
        private String officeImages; // 图片

        public TableInfo(){

        }
        /**
         * Sets only dataType; every string field starts null until its setter runs.
         */
        public TableInfo(int dataType){
            this.dataType = dataType;

        }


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

        public String getOfficeImages() {
            return officeImages;
        }

        public void setOfficeImages(String officeImages) {
            this.officeImages = officeImages;
        }

        public int getDataType() {
            return dataType;
        }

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

        }

    } // end in class TableInfo


    private static final String TAG = "TableList";

    private List<TableInfo> mList;

    public RetTableList() {
        super(TAG);
    }

    @Override
    public void clear() {
        if(mList != null){
            // Empties the very list passed to setList, so any caller still holding that list sees
            // it emptied too.
            mList.clear();
            // Nulling the reference afterwards means print reports "data:null" after a clear,
            // rather than size 0.
            mList = null;
        }

    }

    /**
     * Keeps the caller's list without copying; passing null is allowed and matches the cleared
     * state.
     */
    public void setList(List<TableInfo> list){
        this.mList = list;

    }
    public List<TableInfo> getList(){
        return mList;

    }

    @Override
    public void print() {
        super.print();

        if(mList == null){
            LogUtils.d(TAG, "data:null");

        }else{
            LogUtils.d(TAG, "data:size=" + mList.size());
            // Calls print on every element, so each element must be non-null; an entry with unset
            // fields logs them as null.
            for(int i = 0; i < mList.size(); i++){
                mList.get(i).print();

            } // end for

        } // end if

    }
    
} // end class RetTableList
