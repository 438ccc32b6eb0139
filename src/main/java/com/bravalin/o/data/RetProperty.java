/*
 * Carries the housing units under a building as a list of PropertyInfo rows. Each row extends
 * SortModel and supplies its unitName as the sort name. Rows have both getters and setters, so
 * they can also be built locally. print logs the base output, then the list size or a null marker,
 * and then every non-null row.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 楼栋下的房屋（单元）列表
 */
public class RetProperty extends RetBase {
    private static final String TAG = "Property";

    /**
     * 一个房屋单元
     */
    public static class PropertyInfo extends SortModel {
        private static final String TAG = "PropertyInfo";

        private String id;
        private String unitName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Overrides the SortModel hook with unitName. A null unitName is returned as null, without
         * a fallback.
         */
        @Override
        public String getSortName() {
            return unitName;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "unitName=" + unitName);
        }
    }

    /**
     * Null until set. print distinguishes null from empty.
     */
    private List<PropertyInfo> list;

    public RetProperty() {
        super(TAG);
    }

    public List<PropertyInfo> getList() {
        return list;
    }

    public void setList(List<PropertyInfo> list) {
        this.list = list;
    }

    /**
     * The order is base output, then the size line, then rows in list order, with null entries
     * skipped.
     */
    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (PropertyInfo item : list) {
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
