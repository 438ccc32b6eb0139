/*
 * Wraps one CertificateInfo in a RetBase reply. print logs code and describe first, then every
 * certificate field or a null marker; clear drops the certificate but keeps the result fields. The
 * accessors cover the QR and expiry fields, while id and status are reachable only through print.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 通行证（认证）信息
 */
public class RetCertificate extends RetBase {
    private static final String TAG = "Certificate";

    /**
     * 通行证：objectType 认证身份 UIT001-UIT003，qrType 二维码类型，qrNum 数字码，qrVal 二维码内容，loseTime 失效时间，auditDesc 审核说明
     */
    public static class CertificateInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "CertificateInfo";

        /**
         * id and status have no accessors here; print is their only reader.
         */
        private String id;
        private String objectType;
        private String qrType;
        private String qrNum;
        private String qrVal;
        /**
         * Kept as the raw string from the reply; no parsing or date check happens in this class.
         */
        private String loseTime;
        private String auditDesc;
        private String status;

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public String getQrType() {
            return qrType;
        }

        public void setQrType(String qrType) {
            this.qrType = qrType;
        }

        public String getQrNum() {
            return qrNum;
        }

        public void setQrNum(String qrNum) {
            this.qrNum = qrNum;
        }

        public String getQrVal() {
            return qrVal;
        }

        public void setQrVal(String qrVal) {
            this.qrVal = qrVal;
        }

        public String getLoseTime() {
            return loseTime;
        }

        public void setLoseTime(String loseTime) {
            this.loseTime = loseTime;
        }

        /**
         * auditDesc has a getter but no setter, unlike the QR fields.
         */
        public String getAuditDesc() {
            return auditDesc;
        }

        /**
         * Logs all eight fields, QR content included, one line each under the CertificateInfo tag;
         * nulls print as "null".
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "objectType=" + objectType);
            LogUtils.d(TAG, "qrType=" + qrType);
            LogUtils.d(TAG, "qrNum=" + qrNum);
            LogUtils.d(TAG, "qrVal=" + qrVal);
            LogUtils.d(TAG, "loseTime=" + loseTime);
            LogUtils.d(TAG, "auditDesc=" + auditDesc);
            LogUtils.d(TAG, "status=" + status);
        }
    }

    /**
     * Null until set, when the reply carried no certificate, and after clear.
     */
    private CertificateInfo certificateInfo;

    public RetCertificate() {
        super(TAG);
    }

    public CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public void setCertificateInfo(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    @Override
    public void print() {
        super.print();
        if (certificateInfo != null) {
            certificateInfo.print();
        } else {
            LogUtils.d(TAG, "certificateInfo:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        certificateInfo = null;
    }
}
