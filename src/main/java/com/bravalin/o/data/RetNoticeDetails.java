/*
 * Wraps the full content of a single notice. The inner NoticeDetailsInfo is a getter-only bean.
 * The outer class holds one instance of it, which may be null. print logs the base output and then
 * either every detail field or a null marker. Compared with a list row, the detail adds a body
 * text field and a publisher getter.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 公告详情
 */
public class RetNoticeDetails extends RetBase {
    private static final String TAG = "NoticeDetails";

    /**
     * 公告详情内容
     */
    public static class NoticeDetailsInfo implements Serializable {
        /**
         * A fixed serialization id, so a detail object passed between components deserializes
         * while its fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "NoticeDetailsInfo";

        /**
         * id has no getter, so print is the only code that reads it.
         */
        private String id;
        private String announcementName;
        private String title;
        private String createTime;
        private String publisher;
        private String images;
        private String text;
        private String importantDegree;

        public String getAnnouncementName() {
            return announcementName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getImages() {
            return images;
        }

        public String getText() {
            return text;
        }

        public String getImportantDegree() {
            return importantDegree;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "announcementName=" + announcementName);
            LogUtils.d(TAG, "title=" + title);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "publisher=" + publisher);
            LogUtils.d(TAG, "images=" + images);
            LogUtils.d(TAG, "text=" + text);
            LogUtils.d(TAG, "importantDegree=" + importantDegree);
        }
    }

    /**
     * The single detail payload. It stays null when nothing has been set, and print reports that
     * case.
     */
    private NoticeDetailsInfo noticeInfo;

    public RetNoticeDetails() {
        super(TAG);
    }

    public NoticeDetailsInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeDetailsInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    @Override
    public void print() {
        super.print();
        // The null check keeps print from throwing on a response without details and logs
        // "noticeInfo:null" instead.
        if (noticeInfo != null) {
            noticeInfo.print();
        } else {
            LogUtils.d(TAG, "noticeInfo:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        noticeInfo = null;
    }
}
