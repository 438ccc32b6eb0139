/*
 * Represents the login response: the signed-in user's profile, session token, account type and
 * certification state, plus per-identity audit results and the projects the user belongs to. The
 * wrapper holds one LoginInfo. That object owns two lists, CustIdentity entries for audit state
 * and ProjectInfo entries for projects. print walks this tree into the debug log, and clear drops
 * the whole LoginInfo while the base result fields stay.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 登录的返回
 */
public class RetLogin extends RetBase {
    private static final String TAG = "Login";

    /**
     * 登录用户信息。status 认证状态（""/"0"/"1"/"2"...），accType 账号类型（"1" 个人，"2" 企业），
     * privateVal/privateNum 通行码种子，custList 各认证身份的审核状态，project 用户所属项目。
     */
    public static class LoginInfo implements Serializable {
        /**
         * Fixed at 1 so a serialized login object still reads back after compatible field changes.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "LoginInfo";

        private String id;
        private String account;
        private String userName;
        private String nickName;
        private String individualName;
        private String tel;
        private String pEmail;
        private String cEmail;
        /**
         * The status and type codes stay raw strings, so comparisons must use string equality, and
         * an empty status is a different value from a null one.
         */
        private String status;
        private String token;
        private String accType;
        /**
         * privateVal and privateNum have getters only, so nothing in this class assigns them; they
         * hold whatever the parsed payload put there, or null.
         */
        private String privateVal;
        private String privateNum;
        private String auditDesc;
        /**
         * Both lists may be null when the payload omits them; the getters return the field as is
         * and never substitute an empty list.
         */
        private List<CustIdentity> custList;
        private List<ProjectInfo> project;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIndividualName() {
            return individualName;
        }

        public void setIndividualName(String individualName) {
            this.individualName = individualName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        /**
         * The accessors capitalise the p and c prefixes, so pEmail is read through getPEmail and
         * cEmail through getCEmail.
         */
        public String getPEmail() {
            return pEmail;
        }

        public void setPEmail(String pEmail) {
            this.pEmail = pEmail;
        }

        public String getCEmail() {
            return cEmail;
        }

        public void setCEmail(String cEmail) {
            this.cEmail = cEmail;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccType() {
            return accType;
        }

        public void setAccType(String accType) {
            this.accType = accType;
        }

        public String getPrivateVal() {
            return privateVal;
        }

        public String getPrivateNum() {
            return privateNum;
        }

        public String getAuditDesc() {
            return auditDesc;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }

        public List<CustIdentity> getCustList() {
            return custList;
        }

        public List<ProjectInfo> getProject() {
            return project;
        }

        public void setProject(List<ProjectInfo> project) {
            this.project = project;
        }

        /**
         * The list fields are logged through List.toString. Projects print their names through
         * ProjectInfo.toString, so two projects named A and B log as project=[A, B]. CustIdentity
         * has no toString, so its entries log as class name and hash.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "account=" + account);
            LogUtils.d(TAG, "userName=" + userName);
            LogUtils.d(TAG, "nickName=" + nickName);
            LogUtils.d(TAG, "individualName=" + individualName);
            LogUtils.d(TAG, "tel=" + tel);
            LogUtils.d(TAG, "pEmail=" + pEmail);
            LogUtils.d(TAG, "cEmail=" + cEmail);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "token=" + token);
            LogUtils.d(TAG, "accType=" + accType);
            LogUtils.d(TAG, "privateVal=" + privateVal);
            LogUtils.d(TAG, "privateNum=" + privateNum);
            LogUtils.d(TAG, "auditDesc=" + auditDesc);
            LogUtils.d(TAG, "custList=" + custList);
            LogUtils.d(TAG, "project=" + project);
        }
    }

    /**
     * 一种认证身份（UIT001 业主、UIT002 员工、UIT003 其他）的审核状态
     */
    public static class CustIdentity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Getters only: both values come from the parsed payload, and a CustIdentity built in code
         * stays all null.
         */
        private String identity;
        private String auditStatus;

        public String getIdentity() {
            return identity;
        }

        public String getAuditStatus() {
            return auditStatus;
        }
    }

    /**
     * 用户所属的一个项目
     */
    public static class ProjectInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String projectCode;
        private String projectName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        /**
         * Returns the bare name so a ProjectInfo can be shown directly as text, as in print's
         * project line or any view that renders items through toString; a null name yields null.
         */
        @Override
        public String toString() {
            return projectName;
        }
    }

    /**
     * Null until setLoginInfo or parsing fills it, and null again after clear.
     */
    private LoginInfo loginInfo;

    public RetLogin() {
        super(TAG);
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public void print() {
        super.print();
        // A null LoginInfo logs a marker, so print also works on a failed or cleared login.
        if (loginInfo != null) {
            loginInfo.print();
        } else {
            LogUtils.d(TAG, "loginInfo:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        // Releases the token and all nested user data together, since they all hang off this one
        // object.
        loginInfo = null;
    }
}
