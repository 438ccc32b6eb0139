/*
 * Read-only snapshot of a previous identity verification, used to prefill a renewal. It holds the
 * object id, name, phone, document number, audit note, images with their registration ids, job and
 * email, all as strings. image packs several paths into one comma-separated string that callers
 * split. Nothing is checked or parsed here.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 上一次的认证资料（续期时带出）：credentialsVal 证件号，image 逗号分隔的图片地址，imageId/docCode 图片登记信息
 */
public class RenewalIdentificationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String objectId;
    private String custName;
    private String custPhone;
    private String credentialsVal;
    private String auditDesc;
    private String image;
    private String imageId;
    private String docCode;
    private String job;
    private String email;

    public String getObjectId() {
        return objectId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getCredentialsVal() {
        return credentialsVal;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public String getImage() {
        return image;
    }

    public String getImageId() {
        return imageId;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getJob() {
        return job;
    }

    public String getEmail() {
        return email;
    }
}
