/*
 * Holds the account reply: RetBase supplies the result code and describe text, and one nested
 * AccountInfo carries the contact fields. print logs the base lines first, then the nested dump or
 * a null marker, so the log reads top-down as one reply. clear drops only the nested object.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 账号信息（手机、邮箱）
 */
public class RetAccountInfo extends RetBase {
    private static final String TAG = "AccountInfo";

    /**
     * 账号信息：sysAccount 登录账号，pEmail 个人邮箱，cEmail 公司邮箱
     */
    public static class AccountInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "AccountInfo";

        /**
         * Set-only: nothing here reads userId back except print.
         */
        private String userId;
        private String sysAccount;
        private String tel;
        private String pEmail;
        private String cEmail;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSysAccount() {
            return sysAccount;
        }

        public void setSysAccount(String sysAccount) {
            this.sysAccount = sysAccount;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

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

        /**
         * Logs each field on its own line under the AccountInfo tag; a null field appears as the
         * text "null" through string concatenation.
         */
        public void print() {
            LogUtils.d(TAG, "userId=" + userId);
            LogUtils.d(TAG, "sysAccount=" + sysAccount);
            LogUtils.d(TAG, "tel=" + tel);
            LogUtils.d(TAG, "pEmail=" + pEmail);
            LogUtils.d(TAG, "cEmail=" + cEmail);
        }
    }

    /**
     * Null until set or deserialized, and again after clear; callers of getAccountInfo must check
     * for null.
     */
    private AccountInfo accountInfo;

    public RetAccountInfo() {
        // Passes the tag so RetBase.print labels code and describe with it; both the outer and
        // nested levels log under the same tag text.
        super(TAG);
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void print() {
        super.print();
        if (accountInfo != null) {
            accountInfo.print();
        } else {
            LogUtils.d(TAG, "accountInfo:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        accountInfo = null;
    }
}
