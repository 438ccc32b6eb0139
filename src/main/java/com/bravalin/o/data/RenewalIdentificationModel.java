package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 上一次的认证资料（续期时带出）：credentialsVal 证件号，image 逗号分隔的图片地址，imageId/docCode 图片登记信息
 */
public class RenewalIdentificationModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "RenewalIdentificationModel";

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

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getCredentialsVal() {
        return credentialsVal;
    }

    public void setCredentialsVal(String credentialsVal) {
        this.credentialsVal = credentialsVal;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void print() {
        LogUtils.d(TAG, "objectId=" + objectId);
        LogUtils.d(TAG, "custName=" + custName);
        LogUtils.d(TAG, "custPhone=" + custPhone);
        LogUtils.d(TAG, "credentialsVal=" + credentialsVal);
        LogUtils.d(TAG, "auditDesc=" + auditDesc);
        LogUtils.d(TAG, "image=" + image);
        LogUtils.d(TAG, "imageId=" + imageId);
        LogUtils.d(TAG, "docCode=" + docCode);
        LogUtils.d(TAG, "job=" + job);
        LogUtils.d(TAG, "email=" + email);
    }
}
