/*
 * Holds the reply to the order list request as a list of SubScribeInfo rows. Rows built with the
 * int constructor carry a non-zero dataType and no server data, so one list can hold both kinds.
 * print walks the list after the base fields and skips null entries, and clear drops the whole
 * list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表
 */
public class RetSubScribeList extends RetBase {
    private static final String TAG = "SubScribeList";

    /**
     * 一条订单；source 订单来源类型，isNewCreate "1" 新流程订单
     */
    public static class SubScribeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "SubScribeInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String source;
        private String subject;
        private String subscribeName;
        private String status;
        private String statusDesc;
        private String price;
        private String createTime;
        private String isNewCreate;

        /**
         * Used when rows are filled from a reply; dataType stays 0, so the row counts as data.
         */
        public SubScribeInfo() {
        }

        /**
         * Builds an empty marker row: every text field stays null, so code that reads them must
         * check dataType first.
         */
        public SubScribeInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getSource() {
            return source;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubscribeName() {
            return subscribeName;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsNewCreate() {
            return isNewCreate;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "source=" + source);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "subscribeName=" + subscribeName);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "statusDesc=" + statusDesc);
            LogUtils.d(TAG, "price=" + price);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "isNewCreate=" + isNewCreate);
        }
    }

    /**
     * Stored as given, without copying, so changes the caller makes to the list show up here; null
     * until set and after clear.
     */
    private List<SubScribeInfo> list;

    public RetSubScribeList() {
        super(TAG);
    }

    public List<SubScribeInfo> getList() {
        return list;
    }

    public void setList(List<SubScribeInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            // The size is logged before the rows, so a dump whose null entries are skipped still
            // shows how many slots there were.
            LogUtils.d(TAG, "list:size=" + list.size());
            for (SubScribeInfo item : list) {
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
