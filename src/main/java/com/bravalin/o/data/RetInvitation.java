package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 访客邀请（列表项类型 InvitationInfo 的外层）
 */
public class RetInvitation extends RetBase {
    private static final String TAG = "Invitation";

    /**
     * 一条访客邀请；status "0" 已过期，subscribeStatus 支付状态文字（如 "待支付"）
     */
    public static class InvitationInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "InvitationInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String id;
        private String guest;
        private String guestPhone;
        private String subject;
        private String subTime;
        private String status;
        private String subscribeStatus;

        public InvitationInfo() {
        }

        public InvitationInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGuest() {
            return guest;
        }

        public void setGuest(String guest) {
            this.guest = guest;
        }

        public String getGuestPhone() {
            return guestPhone;
        }

        public void setGuestPhone(String guestPhone) {
            this.guestPhone = guestPhone;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSubTime() {
            return subTime;
        }

        public void setSubTime(String subTime) {
            this.subTime = subTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubscribeStatus() {
            return subscribeStatus;
        }

        public void setSubscribeStatus(String subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "guest=" + guest);
            LogUtils.d(TAG, "guestPhone=" + guestPhone);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "subTime=" + subTime);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "subscribeStatus=" + subscribeStatus);
        }
    }

    public RetInvitation() {
        super(TAG);
    }
}
