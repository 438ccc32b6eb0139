/*
 * Lists the enterprises of a project as EnterpriseInfo items inside a RetBase reply. Each item
 * sorts by its enterprise name; print logs the result fields, the list size and each non-null
 * item, and clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 项目下的企业列表
 */
public class RetEnterprise extends RetBase {
    private static final String TAG = "Enterprise";

    /**
     * 一个企业
     */
    public static class EnterpriseInfo extends SortModel {
        private static final String TAG = "EnterpriseInfo";

        private String id;
        private String enterpriseName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        /**
         * The sort key is enterpriseName, so an item without a name gives null.
         */
        @Override
        public String getSortName() {
            return enterpriseName;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "enterpriseName=" + enterpriseName);
        }
    }

    /**
     * Null if absent from the reply or after clear; getList hands out this same list, not a copy.
     */
    private List<EnterpriseInfo> list;

    public RetEnterprise() {
        super(TAG);
    }

    public List<EnterpriseInfo> getList() {
        return list;
    }

    public void setList(List<EnterpriseInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries are counted in the size line but not dumped.
            for (EnterpriseInfo item : list) {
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
