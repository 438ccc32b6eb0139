/*
 * Wraps the parking-lot details of one project as a single ParkInfo, which may be null. ParkInfo
 * exposes four string fields through getters only. print logs the base output and then either
 * those fields or a null marker.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 项目停车场信息
 */
public class RetParking extends RetBase {
    private static final String TAG = "Parking";

    /**
     * 停车场
     */
    public static class ParkInfo implements Serializable {
        /**
         * A fixed serialization id, so the bean can be passed around in serialized form while its
         * field set stays compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "ParkInfo";

        private String parkingId;
        private String parkingName;
        private String parkingDesc;
        private String parkingAddress;

        public String getParkingId() {
            return parkingId;
        }

        public String getParkingName() {
            return parkingName;
        }

        public String getParkingDesc() {
            return parkingDesc;
        }

        public String getParkingAddress() {
            return parkingAddress;
        }

        public void print() {
            LogUtils.d(TAG, "parkingId=" + parkingId);
            LogUtils.d(TAG, "parkingName=" + parkingName);
            LogUtils.d(TAG, "parkingDesc=" + parkingDesc);
            LogUtils.d(TAG, "parkingAddress=" + parkingAddress);
        }
    }

    private ParkInfo info;

    public RetParking() {
        super(TAG);
    }

    public ParkInfo getInfo() {
        return info;
    }

    public void setInfo(ParkInfo info) {
        this.info = info;
    }

    @Override
    public void print() {
        super.print();
        // A response without parking info logs "info:null" instead of throwing in print.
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
