/*
 * Carries the detail of one visitor invitation: the pass a guest presents (QR content, numeric
 * code, valid period), the visit itself, the host contact, and the enterprise and project it
 * belongs to. The outer object holds a single InvitationDetailsInfo set through setInfo. print
 * writes the base result and then every detail field to the debug log. clear drops the detail but
 * keeps the base result, so callers must check getInfo for null after clear or when the payload
 * was absent.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 访客邀请详情
 */
public class RetInvitationDetails extends RetBase {
    private static final String TAG = "InvitationDetails";

    /**
     * 邀请详情：qrCode 二维码内容，qrNum 数字通行码，period 有效时段
     */
    public static class InvitationDetailsInfo implements Serializable {
        /**
         * Kept at 1 so serialized details still read back after compatible field changes; it must
         * change when a change breaks the serialized form.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Separate from the outer TAG so that detail lines in the log can be told apart from the
         * wrapper's own lines.
         */
        private static final String TAG = "InvitationDetailsInfo";

        /**
         * Every field is kept as the string received; nothing here parses or validates it, so
         * status, period or projectId may be null or empty.
         */
        private String id;
        private String qrCode;
        private String qrNum;
        private String subTime;
        private String period;
        private String guest;
        private String guestPhone;
        private String subject;
        private String addr;
        private String contactPerson;
        private String contactPhone;
        private String parking;
        private String imgUrl;
        private String enterpriseName;
        private String projectId;
        private String status;
        private String source;
        private String sourceDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getQrNum() {
            return qrNum;
        }

        public void setQrNum(String qrNum) {
            this.qrNum = qrNum;
        }

        public String getSubTime() {
            return subTime;
        }

        public void setSubTime(String subTime) {
            this.subTime = subTime;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        /**
         * guest, parking, imgUrl and status have setters but no getters; outside this class their
         * values show up only in print's output.
         */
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

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setParking(String parking) {
            this.parking = parking;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceDesc() {
            return sourceDesc;
        }

        public void setSourceDesc(String sourceDesc) {
            this.sourceDesc = sourceDesc;
        }

        /**
         * Logs one line per field in declaration order; string concatenation turns a null field
         * into the text null, so missing values never throw here.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "qrCode=" + qrCode);
            LogUtils.d(TAG, "qrNum=" + qrNum);
            LogUtils.d(TAG, "subTime=" + subTime);
            LogUtils.d(TAG, "period=" + period);
            LogUtils.d(TAG, "guest=" + guest);
            LogUtils.d(TAG, "guestPhone=" + guestPhone);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "addr=" + addr);
            LogUtils.d(TAG, "contactPerson=" + contactPerson);
            LogUtils.d(TAG, "contactPhone=" + contactPhone);
            LogUtils.d(TAG, "parking=" + parking);
            LogUtils.d(TAG, "imgUrl=" + imgUrl);
            LogUtils.d(TAG, "enterpriseName=" + enterpriseName);
            LogUtils.d(TAG, "projectId=" + projectId);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "source=" + source);
            LogUtils.d(TAG, "sourceDesc=" + sourceDesc);
        }
    }

    /**
     * Null until setInfo is called or the payload is filled in, and null again after clear.
     */
    private InvitationDetailsInfo info;

    public RetInvitationDetails() {
        super(TAG);
    }

    public InvitationDetailsInfo getInfo() {
        return info;
    }

    public void setInfo(InvitationDetailsInfo info) {
        this.info = info;
    }

    @Override
    public void print() {
        super.print();
        // A null detail is logged as a marker rather than dereferenced, so print also works on a
        // failed or cleared response.
        if (info != null) {
            info.print();
        } else {
            LogUtils.d(TAG, "info:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        // Only the detail object is released; a later print logs info:null.
        info = null;
    }
}
