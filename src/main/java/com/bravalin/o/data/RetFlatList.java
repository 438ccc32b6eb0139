/*
 * Holds a list of flats where each FlatInfo is either a data row or a marker row, told apart by
 * dataType. The list may mix both kinds, so readers must branch on getDataType before using the
 * other fields, which stay null on marker rows built with the int constructor. print logs the
 * result fields then every non-null item; clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 公寓房源列表
 */
public class RetFlatList extends RetBase {
    private static final String TAG = "FlatList";

    /**
     * 一套房源；dataType 1 为列表尾行
     */
    public static class FlatInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "FlatInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String roomName;
        private String houseRegion;
        private String roomType;
        private String price;
        private String houseArea;
        private String images;

        public FlatInfo() {
        }

        /**
         * Builds a marker row: only dataType is set, e.g. new FlatInfo(1) gives a footer whose
         * strings are all null.
         */
        public FlatInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getHouseRegion() {
            return houseRegion;
        }

        public String getRoomType() {
            return roomType;
        }

        public String getPrice() {
            return price;
        }

        public String getHouseArea() {
            return houseArea;
        }

        public String getImages() {
            return images;
        }

        /**
         * dataType is not logged, so a marker row prints as seven "null" lines.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "roomName=" + roomName);
            LogUtils.d(TAG, "houseRegion=" + houseRegion);
            LogUtils.d(TAG, "roomType=" + roomType);
            LogUtils.d(TAG, "price=" + price);
            LogUtils.d(TAG, "houseArea=" + houseArea);
            LogUtils.d(TAG, "images=" + images);
        }
    }

    /**
     * getList returns this same list; adding a footer row to it changes the reply object.
     */
    private List<FlatInfo> list;

    public RetFlatList() {
        super(TAG);
    }

    public List<FlatInfo> getList() {
        return list;
    }

    public void setList(List<FlatInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries count in the size line but are not dumped.
            for (FlatInfo item : list) {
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
