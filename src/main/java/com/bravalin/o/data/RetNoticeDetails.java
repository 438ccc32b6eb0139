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
        private static final long serialVersionUID = 1L;
        private static final String TAG = "NoticeDetailsInfo";

        private String id;
        private String announcementName;
        private String title;
        private String createTime;
        private String publisher;
        private String images;
        private String text;
        private String importantDegree;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAnnouncementName() {
            return announcementName;
        }

        public void setAnnouncementName(String announcementName) {
            this.announcementName = announcementName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImportantDegree() {
            return importantDegree;
        }

        public void setImportantDegree(String importantDegree) {
            this.importantDegree = importantDegree;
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
