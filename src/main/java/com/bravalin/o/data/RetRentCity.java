/*
 * Carries the list of rental cities. Each RentCityInfo extends SortModel and offers its cityName
 * as the sort name. print logs the base output, the list size or a null marker, and then every
 * non-null city.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 租车城市列表
 */
public class RetRentCity extends RetBase {
    private static final String TAG = "RentCity";

    /**
     * 一个租车城市
     */
    public static class RentCityInfo extends SortModel {
        private static final String TAG = "RentCityInfo";

        private String id;
        private String cityName;

        public String getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * Makes cityName the value the SortModel base works with. A null city name is passed
         * through as null.
         */
        @Override
        public String getSortName() {
            return cityName;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "cityName=" + cityName);
        }
    }

    private List<RentCityInfo> list;

    public RetRentCity() {
        super(TAG);
    }

    public List<RentCityInfo> getList() {
        return list;
    }

    public void setList(List<RentCityInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Rows are logged in list order, and null entries are skipped without a placeholder
            // line.
            for (RentCityInfo item : list) {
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
