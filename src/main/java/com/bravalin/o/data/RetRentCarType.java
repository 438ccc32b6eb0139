/*
 * Carries the car types a rental store offers, as a list of CarTypeInfo rows. Each row holds an
 * id, a name, a count and several price values, all as strings with getters only. print logs the
 * base output, then the list size or a null marker, and then every non-null row field by field.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 门店可租车型列表
 */
public class RetRentCarType extends RetBase {
    private static final String TAG = "RentCarType";

    /**
     * 一种车型及其计价
     */
    public static class CarTypeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "CarTypeInfo";

        private String id;
        private String categoryName;
        /**
         * carNum is text, so it must be parsed before it can be compared or counted.
         */
        private String carNum;
        /**
         * All price fields are strings as received. Any sum, for example a per-minute price times
         * a duration, requires parsing first, and that parse fails on a null or non-numeric value.
         */
        private String minutePrice;
        private String nondeductiblePrice;
        private String driverInsurancePrice;
        private String priceRemark;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getMinutePrice() {
            return minutePrice;
        }

        public String getNondeductiblePrice() {
            return nondeductiblePrice;
        }

        public String getDriverInsurancePrice() {
            return driverInsurancePrice;
        }

        public String getPriceRemark() {
            return priceRemark;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "categoryName=" + categoryName);
            LogUtils.d(TAG, "carNum=" + carNum);
            LogUtils.d(TAG, "minutePrice=" + minutePrice);
            LogUtils.d(TAG, "nondeductiblePrice=" + nondeductiblePrice);
            LogUtils.d(TAG, "driverInsurancePrice=" + driverInsurancePrice);
            LogUtils.d(TAG, "priceRemark=" + priceRemark);
        }
    }

    /**
     * Null until set. The null and empty cases log differently.
     */
    private List<CarTypeInfo> list;

    public RetRentCarType() {
        super(TAG);
    }

    public List<CarTypeInfo> getList() {
        return list;
    }

    public void setList(List<CarTypeInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries are skipped, so the logged size can exceed the number of rows printed.
            for (CarTypeInfo item : list) {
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
