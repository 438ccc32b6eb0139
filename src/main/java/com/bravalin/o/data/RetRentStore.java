/*
 * Carries the rental stores in a city as a list of CarStoreInfo rows, each with an id, name and
 * address exposed through getters only. print logs the base output, then either "list:null" or the
 * size, and then each non-null store.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 城市下的租车门店列表
 */
public class RetRentStore extends RetBase {
    private static final String TAG = "RentStore";

    /**
     * 一个租车门店
     */
    public static class CarStoreInfo implements Serializable {
        /**
         * A fixed serialization id, so a store row can be handed on in serialized form while its
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "CarStoreInfo";

        private String id;
        private String name;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "name=" + name);
            LogUtils.d(TAG, "address=" + address);
        }
    }

    private List<CarStoreInfo> list;

    public RetRentStore() {
        super(TAG);
    }

    public List<CarStoreInfo> getList() {
        return list;
    }

    public void setList(List<CarStoreInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        // A null list logs "list:null", while an empty list logs "list:size=0" and no rows.
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (CarStoreInfo item : list) {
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
