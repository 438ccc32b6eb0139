/*
 * Carries a user's shipping addresses as a list of ShippingAddressInfo rows. A row can also be a
 * placeholder built from just a dataType code. Each address holds contact details, project,
 * building and area ids, a unit name, a display-ready address string and a free-text address, all
 * exposed read-only except projectName, which has no getter. print logs the base output, then the
 * list size or a null marker, and then every non-null address.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class RetShippingAddress extends RetBase {
    private static final String TAG = "ShippingAddress";

    /**
     * 一个收货地址；viewAddList 为展示用地址（小区名:1号楼1单元123室）
     */
    public static class ShippingAddressInfo implements Serializable {
        /**
         * A fixed serialization id, so an address row can be passed in serialized form while its
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "ShippingAddressInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String userName;
        private String userPhone;
        /**
         * projectName has no getter and is seen only in print output. Callers reading a project
         * use projectId.
         */
        private String projectId;
        private String projectName;
        private String buildingId;
        private String areaId;
        private String cellName;
        /**
         * viewAddList is the ready-to-show address text, kept apart from addr, so display code can
         * show it directly instead of building a string from the ids.
         */
        private String viewAddList;
        private String addr;

        public ShippingAddressInfo() {
        }

        /**
         * Creates a non-address row holding only the type code. Every address getter returns null
         * on it, so callers should check getDataType before reading address fields.
         */
        public ShippingAddressInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getCellName() {
            return cellName;
        }

        public String getViewAddList() {
            return viewAddList;
        }

        public String getAddr() {
            return addr;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "userName=" + userName);
            LogUtils.d(TAG, "userPhone=" + userPhone);
            LogUtils.d(TAG, "projectId=" + projectId);
            LogUtils.d(TAG, "projectName=" + projectName);
            LogUtils.d(TAG, "buildingId=" + buildingId);
            LogUtils.d(TAG, "areaId=" + areaId);
            LogUtils.d(TAG, "cellName=" + cellName);
            LogUtils.d(TAG, "viewAddList=" + viewAddList);
            LogUtils.d(TAG, "addr=" + addr);
        }
    }

    /**
     * Null until set, and it may hold placeholder rows alongside real addresses.
     */
    private List<ShippingAddressInfo> list;

    public RetShippingAddress() {
        super(TAG);
    }

    public List<ShippingAddressInfo> getList() {
        return list;
    }

    public void setList(List<ShippingAddressInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (ShippingAddressInfo item : list) {
                // Placeholder rows are not null, so they are printed too. Their fields all log as
                // null.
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
