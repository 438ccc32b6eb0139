/*
 * Wraps the visitor-invitation response type; unlike its siblings it declares no payload field and
 * overrides neither print nor clear, so invitation data lives only in the nested InvitationInfo,
 * which is read through getters alone.
 */
package com.bravalin.o.data;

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

        /**
         * There are no setters, so a plain new InvitationInfo has every field null; values arrive
         * only through code that writes private fields directly, such as reflection-based parsing.
         */
        private String guest;
        private String guestPhone;
        private String subject;
        private String subTime;
        private String status;
        private String subscribeStatus;

        public String getGuest() {
            return guest;
        }

        public String getGuestPhone() {
            return guestPhone;
        }

        public String getSubject() {
            return subject;
        }

        public String getSubTime() {
            return subTime;
        }

        public String getStatus() {
            return status;
        }

        public String getSubscribeStatus() {
            return subscribeStatus;
        }
    }

    public RetInvitation() {
        super(TAG);
    }
}
