/*
 * Wraps one user's profile as a single PersonalInfo bean, which may be null. The bean has setters
 * only for the real name and nickname, so those are the two values that can change after it is
 * filled. The photo and image-registration values are exposed read-only. print logs the base
 * output and then either every profile field or a null marker.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 个人资料
 */
public class RetPersonalInfo extends RetBase {
    private static final String TAG = "PersonalInfo";

    /**
     * 个人资料：individualName 真实姓名，headPhoto 头像地址，imgId/regId/docCode 头像图片登记信息
     */
    public static class PersonalInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The inner tag has the same text as the outer one, so both the outer class's log lines
         * and the bean's field lines appear under "PersonalInfo".
         */
        private static final String TAG = "PersonalInfo";

        /**
         * userId has no getter and is read only by print.
         */
        private String userId;
        private String individualName;
        private String nickName;
        private String headPhoto;
        private String imgId;
        private String regId;
        private String docCode;

        public String getIndividualName() {
            return individualName;
        }

        /**
         * Together with setNickName, this is one of only two mutators, which lets edited names be
         * written back into the existing bean.
         */
        public void setIndividualName(String individualName) {
            this.individualName = individualName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getImgId() {
            return imgId;
        }

        public String getRegId() {
            return regId;
        }

        public String getDocCode() {
            return docCode;
        }

        public void print() {
            LogUtils.d(TAG, "userId=" + userId);
            LogUtils.d(TAG, "individualName=" + individualName);
            LogUtils.d(TAG, "nickName=" + nickName);
            LogUtils.d(TAG, "headPhoto=" + headPhoto);
            LogUtils.d(TAG, "imgId=" + imgId);
            LogUtils.d(TAG, "regId=" + regId);
            LogUtils.d(TAG, "docCode=" + docCode);
        }
    }

    private PersonalInfo personalInfo;

    public RetPersonalInfo() {
        super(TAG);
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    @Override
    public void print() {
        super.print();
        // The null check avoids an exception when the profile is absent and logs
        // "personalInfo:null" instead.
        if (personalInfo != null) {
            personalInfo.print();
        } else {
            LogUtils.d(TAG, "personalInfo:null");
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        personalInfo = null;
    }
}
