/*
 * Holds the user's registered vehicles, each plate split into a province abbreviation (carCode)
 * and the remaining number (carNo). Placeholder rows created with a nonzero dataType sit among the
 * cars. print and clear follow the same pattern as the other list responses.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车辆列表
 */
public class RetMyCar extends RetBase {
    private static final String TAG = "MyCar";

    /**
     * 一辆车：carCode 车牌省份简称，carNo 车牌号码
     */
    public static class CarInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "CarInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        /**
         * The plate is split across two fields, so a full plate is carCode followed by carNo;
         * neither part is validated here.
         */
        private String carCode;
        private String carNo;

        public CarInfo() {
        }

        /**
         * Placeholder constructor: id, carCode and carNo stay null, so a renderer must branch on
         * getDataType first.
         */
        public CarInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getCarCode() {
            return carCode;
        }

        public String getCarNo() {
            return carNo;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "carCode=" + carCode);
            LogUtils.d(TAG, "carNo=" + carNo);
        }
    }

    private List<CarInfo> list;

    public RetMyCar() {
        super(TAG);
    }

    public List<CarInfo> getList() {
        return list;
    }

    public void setList(List<CarInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            // The size counts null entries that the loop then skips.
            LogUtils.d(TAG, "list:size=" + list.size());
            for (CarInfo item : list) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}
