/*
 * Describes one verification record on a user page: project and name texts, status codes, expiry,
 * ids, a reject reason and a renewal review, plus a dataType for display. Constants give names to
 * the status and presence codes. Three getters turn comma-separated text into one entry per line
 * and write that result back into the field.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *
 * 我的 - 通过
 * [兼容老的认证类型和新的认证类型]
 *
 */
public class PassAuthenticationModle implements Serializable {
    /**
     * 0 续期 1 未认证 2 审核中 3 审核通过 4审核不通过 5 已失效
     */
    public static final int STATUS_RENEWAL = 0;
    public static final int STATUS_UNAUDIT = 1;
    public static final int STATUS_AUDITING = 2;
    public static final int STATUS_AUDIT_PASS = 3;
    public static final int STATUS_AUDIT_NOT_PASS = 4;
    public static final int STATUS_OUT_OF_DATE = 5;
    /**
     * Has the same value 1 as STATUS_UNAUDIT, so a status of 1 matches both names, and the two
     * cannot be used as separate switch cases.
     */
    public static final int STATUS_EFFECTIVE = 1;

    /**
     * 业主状态 0： 离场 1： 在场
     */
    public static final int STATUS_LEAVE = 0;
    public static final int STATUS_NOT_LEAVE = 1;
    /**
     * A third value beside the 0 and 1 described above.
     */
    public static final int STATUS_LEAVE_UNKONW = -1;

    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 3058004839384408510L;
    /**
     * 项目名称
     * 某某小区
     */
    private String projectName;

    /**
     * 状态  离场0   在场 1
     */
    private int lleave;

    /**
     * 状态:
     * [1-可使用，包括审核中
     * 2-不可使用，包括过期和驳回，
     * 0-数据也会有所返回但是不做任何当置灰处理，有可能后期需要其他的处理]
     */
    private int lstatus;
    /**
     * 失效时间
     */
    private String loseTime;

    /**
     * 认证数字id
     */
    private String cid;
    /**
     * 名称
     * 在认证中
     * 访客认证
     * 表单认证
     * 入住认证
     * 在多得单子的情况下,拼接成 1,2,3,4
     */
    private String cname;
    /**
     * 认证状态,
     * 0  续期
     * 1  未认证
     * 2  审核中
     * 3 审核通过
     * 4 审核不通过
     * 5 已失效
     */
    private int aStatus;


    /**
     * 该项不见ios处理了,这里附加防崩溃的处理
     */
    private String description;
    /**
     * 认证识别字符串
     * 访客,住宅为"Resident"
     */
    private String identity;

    private String auditReject;

    private RenewalIdentificationModel cusReview;

    /**
     * 报表识别字段
     */
    private String custIdentity;

    /**
     * dataType,类型
     */
    private int dataType = 0;


    public PassAuthenticationModle(int dataType) {
        super();
        this.dataType = dataType;
    }

    public PassAuthenticationModle() {
        super();
        // Sets dataType to 0 explicitly, the same as its default.
        dataType = 0;
    }


    /**
     * 多个名称以逗号分隔时替换为换行，并写回字段
     */
    public String getProjectName() {
        // Null or empty returns an empty string without touching the field.
        if (TextUtils.isEmpty(projectName)) {
            return "";
        }
        // Replaces every comma with a newline and stores the result, so "A,B" becomes "A\nB".
        // Later calls find no comma and return the stored value, and a serialized instance carries
        // the newline form.
        if (projectName.contains(",")) {
            projectName = projectName.replace(",", "\n");
        }
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Deprecated
    public String getDescription() {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        // Applies the same comma-to-newline rewrite as getProjectName, also saved back into the
        // field.
        if (description.contains(",")) {
            description = description.replace(",", "\n");
        }
        return description;
    }

    @Deprecated
    public void setDescription(String description) {
        this.description = description;
    }

    public String getLoseTime() {
        return loseTime;
    }

    public void setLoseTime(String loseTime) {
        this.loseTime = loseTime;
    }

    public int getaStatus() {
        return aStatus;
    }

    public void setaStatus(int aStatus) {
        this.aStatus = aStatus;
    }

    @Deprecated
    public String getCustIdentity() {
        return custIdentity;
    }

    @Deprecated
    public void setCustIdentity(String custIdentity) {
        this.custIdentity = custIdentity;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        if (TextUtils.isEmpty(cname)) {
            return "";
        }
        // Rewrites commas to newlines in place, so a combined name list like "1,2,3" is shown one
        // entry per line.
        if (cname.contains(",")) {
            cname = cname.replace(",", "\n");
        }
        return cname;
    }

    public int getLleave() {
        return lleave;
    }

    public int getLstatus() {
        return lstatus;
    }

    public String getIdentity() {
        return identity;
    }

    public RenewalIdentificationModel getCusReview() {
        return cusReview;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAuditReject() {
        return auditReject;
    }
}
