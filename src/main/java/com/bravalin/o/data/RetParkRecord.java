/*
 * Wraps the result of one parking-record query: a single ParkRecordInfo or null. The row is read
 * through getters. fee is the only field callers can overwrite, through setFee. print logs the
 * base output and then the row's fields or a null marker.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 停车记录查询结果
 */
public class RetParkRecord extends RetBase {
    private static final String TAG = "ParkRecord";

    /**
     * 一次停车：fee 应缴费用（元）
     */
    public static class ParkRecordInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "ParkRecordInfo";

        private String orderID;
        private String plate;
        /**
         * fee is held as text, so callers must parse it before doing arithmetic.
         */
        private String fee;
        private String startDate;
        private String endDate;

        public String getOrderID() {
            return orderID;
        }

        public String getPlate() {
            return plate;
        }

        public String getFee() {
            return fee;
        }

        /**
         * This is the only setter on the row, so fee is the one value that can change after the
         * row is filled.
         */
        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void print() {
            LogUtils.d(TAG, "orderID=" + orderID);
            LogUtils.d(TAG, "plate=" + plate);
            LogUtils.d(TAG, "fee=" + fee);
            LogUtils.d(TAG, "startDate=" + startDate);
            LogUtils.d(TAG, "endDate=" + endDate);
        }
    }

    private ParkRecordInfo info;

    public RetParkRecord() {
        super(TAG);
    }

    public ParkRecordInfo getInfo() {
        return info;
    }

    public void setInfo(ParkRecordInfo info) {
        this.info = info;
    }

    @Override
    public void print() {
        super.print();
        // Without this check, a response with no record would throw in print. With it, print logs
        // "info:null".
        if (info != null) {
            info.print();
        } else {
            LogUtils.d(TAG, "info:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        info = null;
    }
}
