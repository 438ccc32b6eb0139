/*
 * Holds the advertisements of an ad slot as AdvInfo items in a RetBase reply. Each item has
 * setters for all eleven fields but a getter only for the image, so outside code can read back
 * only advertisingImg and print is the sole reader of the rest. print logs the result fields, the
 * list size and each non-null item; clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位广告列表
 */
public class RetHomeAd extends RetBase {
    private static final String TAG = "HomeAd";

    /**
     * 一条广告
     */
    public static class AdvInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "AdvInfo";

        private String id;
        private String projectId;
        private String position;
        private String advertisingImg;
        /**
         * advertisingOrder is a string; the list keeps whatever order the reply or setList gave,
         * and nothing here sorts by it.
         */
        private String advertisingOrder;
        private String status;
        private String timeStamp;
        private String createBy;
        private String createTime;
        private String modifyBy;
        private String modifyTime;

        public void setId(String id) {
            this.id = id;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getAdvertisingImg() {
            return advertisingImg;
        }

        public void setAdvertisingImg(String advertisingImg) {
            this.advertisingImg = advertisingImg;
        }

        public void setAdvertisingOrder(String advertisingOrder) {
            this.advertisingOrder = advertisingOrder;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setModifyBy(String modifyBy) {
            this.modifyBy = modifyBy;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        /**
         * Logs all eleven fields, one line each under the AdvInfo tag; unset fields print as
         * "null".
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "projectId=" + projectId);
            LogUtils.d(TAG, "position=" + position);
            LogUtils.d(TAG, "advertisingImg=" + advertisingImg);
            LogUtils.d(TAG, "advertisingOrder=" + advertisingOrder);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "timeStamp=" + timeStamp);
            LogUtils.d(TAG, "createBy=" + createBy);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "modifyBy=" + modifyBy);
            LogUtils.d(TAG, "modifyTime=" + modifyTime);
        }
    }

    /**
     * Null if absent and after clear; getList returns this same list.
     */
    private List<AdvInfo> list;

    public RetHomeAd() {
        // Passes TAG so the code and describe lines are labelled "HomeAd".
        super(TAG);
    }

    public List<AdvInfo> getList() {
        return list;
    }

    public void setList(List<AdvInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null entries are skipped but the size line still counts them, e.g. a list of one ad
            // and one null logs size=2 and one ad dump.
            for (AdvInfo item : list) {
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
