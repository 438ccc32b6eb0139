/*
 * Carries a list of notice rows for a project. The outer object owns the list reference. Each
 * NoticeInfo row exposes getters only, and a row can be a placeholder built with just a dataType
 * code. print logs the base output, then either a null marker or the list size, then every
 * non-null row in list order.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 项目公告列表
 */
public class RetNotice extends RetBase {
    private static final String TAG = "Notice";

    /**
     * 一条公告；createTime 为毫秒数字符串，importantDegree 重要程度；dataType 1 为“没有更多”尾行
     */
    public static class NoticeInfo implements Serializable {
        /**
         * A fixed serialization id, so serialized rows stay readable while the field layout stays
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "NoticeInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String announcementName;
        private String title;
        private String createTime;
        private String images;
        private String importantDegree;
        /**
         * publisher has no getter and is read only by print.
         */
        private String publisher;

        public NoticeInfo() {
        }

        /**
         * Builds a placeholder row. Every field except dataType stays null, so its getters return
         * null and print logs "null" for them.
         */
        public NoticeInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public String getAnnouncementName() {
            return announcementName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImages() {
            return images;
        }

        public String getImportantDegree() {
            return importantDegree;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "announcementName=" + announcementName);
            LogUtils.d(TAG, "title=" + title);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "images=" + images);
            LogUtils.d(TAG, "importantDegree=" + importantDegree);
            LogUtils.d(TAG, "publisher=" + publisher);
        }
    }

    /**
     * May be null until set, and print handles that case explicitly.
     */
    private List<NoticeInfo> list;

    public RetNotice() {
        super(TAG);
    }

    public List<NoticeInfo> getList() {
        return list;
    }

    public void setList(List<NoticeInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        // A null list and an empty list log differently: "list:null" versus "list:size=0".
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (NoticeInfo item : list) {
                // Null entries are skipped silently, so a list of three with one null logs the
                // size 3 but only two rows.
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
