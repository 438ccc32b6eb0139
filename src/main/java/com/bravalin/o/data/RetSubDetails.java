/*
 * Holds the reply to the visitor appointment detail request: one optional SubDetailsInfo record
 * next to the fields that RetBase keeps. print dumps both to the debug log, and clear drops the
 * record. The record has only getters, so its values can be filled only by reflection or
 * deserialization, and callers read them after the reply is filled.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 访客预约详情（老版）
 */
public class RetSubDetails extends RetBase {
    /**
     * Log tag for this reply, also handed to the RetBase constructor; the nested record logs under
     * its own tag, so the two sets of dump lines can be told apart.
     */
    private static final String TAG = "SubDetails";

    /**
     * 预约详情：park 车牌号，actualId 支付单 id，price 应付金额
     */
    public static class SubDetailsInfo implements Serializable {
        /**
         * Fixed serial version; changing the field list without changing it can break reading back
         * records written earlier.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "SubDetailsInfo";

        private String id;
        private String guest;
        private String contactPhone;
        private String subject;
        private String subscribeTime;
        private String addr;
        private String park;
        private String remark;
        private String actualId;
        private String price;

        public String getId() {
            return id;
        }

        public String getGuest() {
            return guest;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubscribeTime() {
            return subscribeTime;
        }

        public String getAddr() {
            return addr;
        }

        public String getPark() {
            return park;
        }

        public String getRemark() {
            return remark;
        }

        public String getActualId() {
            return actualId;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Logs each field on its own line; a null field prints as the text null, so a missing
         * value and the word null look the same in the log.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "guest=" + guest);
            LogUtils.d(TAG, "contactPhone=" + contactPhone);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "subscribeTime=" + subscribeTime);
            LogUtils.d(TAG, "addr=" + addr);
            LogUtils.d(TAG, "park=" + park);
            LogUtils.d(TAG, "remark=" + remark);
            LogUtils.d(TAG, "actualId=" + actualId);
            LogUtils.d(TAG, "price=" + price);
        }
    }

    /**
     * Null until setInfo runs or the reply is filled, and null again after clear, so every reader
     * must check it.
     */
    private SubDetailsInfo info;

    public RetSubDetails() {
        super(TAG);
    }

    public SubDetailsInfo getInfo() {
        return info;
    }

    public void setInfo(SubDetailsInfo info) {
        this.info = info;
    }

    @Override
    public void print() {
        // Base fields are logged first, then the record, so one dump shows the whole reply in that
        // order.
        super.print();
        if (info != null) {
            info.print();
        } else {
            // An absent record is marked in the log rather than left out.
            LogUtils.d(TAG, "info:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        info = null;
    }
}
