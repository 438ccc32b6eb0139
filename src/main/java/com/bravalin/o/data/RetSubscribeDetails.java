/*
 * Holds the reply to the order detail request in three independent parts: one SubscribeDetailsInfo
 * record, a list of AppraisalInfo rows for steps or appraisals, and a list of ButtonInfo actions.
 * DescInfo sits inside an AppraisalInfo as that row's nested description. Apart from three
 * AppraisalInfo setters, the nested types offer only getters, so their values come from
 * deserialization. print logs the three parts in that order after the base fields, and clear drops
 * all three together.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情：订单信息、处理步骤 / 评价、可操作按钮
 */
public class RetSubscribeDetails extends RetBase {
    /**
     * Log tag passed to RetBase; each nested type logs under its own tag, so dump lines from
     * different parts can be told apart.
     */
    private static final String TAG = "SubscribeDetails";

    /**
     * 订单信息：notPay 待付金额，proStatus 处理状态，appraisalType 评价类型，cancelStatus 是否可取消，
     * returnable 是否可售后，isComment 是否已评价，bussId/woId/busStepId 业务、工单、步骤 id
     */
    public static class SubscribeDetailsInfo implements Serializable {
        /**
         * Fixed serial version; changing the field list without changing it can break reading back
         * records written earlier.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "SubscribeDetailsInfo";

        private String id;
        private String source;
        private String subject;
        private String desc;
        private String status;
        /**
         * Both money amounts stay text exactly as received; any arithmetic needs the caller to
         * parse them first.
         */
        private String notPay;
        private String payPrice;
        private String proStatus;
        private String appraisalType;
        private String businessName;
        /**
         * cancelStatus, returnable and isComment are text, not booleans, so every check on them
         * has to compare strings.
         */
        private String cancelStatus;
        private String returnable;
        private String isComment;
        private String bussId;
        private String woId;
        private String busStepId;

        public String getId() {
            return id;
        }

        public String getSource() {
            return source;
        }

        public String getSubject() {
            return subject;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }

        public String getNotPay() {
            return notPay;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getProStatus() {
            return proStatus;
        }

        public String getAppraisalType() {
            return appraisalType;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getCancelStatus() {
            return cancelStatus;
        }

        public String getReturnable() {
            return returnable;
        }

        public String getIsComment() {
            return isComment;
        }

        public String getBussId() {
            return bussId;
        }

        public String getWoId() {
            return woId;
        }

        public String getBusStepId() {
            return busStepId;
        }

        /**
         * Logs all sixteen fields one per line under the record's own tag; a null field shows as
         * null.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "source=" + source);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "desc=" + desc);
            LogUtils.d(TAG, "status=" + status);
            LogUtils.d(TAG, "notPay=" + notPay);
            LogUtils.d(TAG, "payPrice=" + payPrice);
            LogUtils.d(TAG, "proStatus=" + proStatus);
            LogUtils.d(TAG, "appraisalType=" + appraisalType);
            LogUtils.d(TAG, "businessName=" + businessName);
            LogUtils.d(TAG, "cancelStatus=" + cancelStatus);
            LogUtils.d(TAG, "returnable=" + returnable);
            LogUtils.d(TAG, "isComment=" + isComment);
            LogUtils.d(TAG, "bussId=" + bussId);
            LogUtils.d(TAG, "woId=" + woId);
            LogUtils.d(TAG, "busStepId=" + busStepId);
        }
    }

    /**
     * 一个处理步骤或一条评价。dataType（getDateType）0 普通行，2 列表头；
     * contactVal 联系电话，desc 步骤说明及联系人
     */
    public static class AppraisalInfo implements Serializable {
        /**
         * Fixed serial version; keep it in step with the field list so records written earlier
         * still read back.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "AppraisalInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        private String appraisalId;
        private String appraisalCount;
        private String headImg;
        private String individualName;
        private String appraisalComment;
        private String appraisalVal;
        private String appraisalImg;
        private String createTime;
        private String woStep;
        private String currStep;
        private String stepName;
        private String processTime;
        private String contactVal;
        /**
         * Nested description object; it stays null unless the reply filled it.
         */
        private DescInfo desc;

        /**
         * Row as filled from the reply; dataType stays 0, so it counts as a normal row.
         */
        public AppraisalInfo() {
        }

        /**
         * Makes a marker row such as a list head; every other field is null, so readers check
         * getDateType before using them.
         */
        public AppraisalInfo(int dataType) {
            this.dataType = dataType;
        }

        /**
         * Returns dataType; the method name is spelled differently from the field, but it reads
         * the same value.
         */
        public int getDateType() {
            return dataType;
        }

        public String getAppraisalId() {
            return appraisalId;
        }

        public String getAppraisalCount() {
            return appraisalCount;
        }

        /**
         * appraisalCount, individualName and contactVal each have a setter, so these three can be
         * filled or overwritten after parsing, for example on a marker row that carries no server
         * data.
         */
        public void setAppraisalCount(String appraisalCount) {
            this.appraisalCount = appraisalCount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIndividualName() {
            return individualName;
        }

        public void setIndividualName(String individualName) {
            this.individualName = individualName;
        }

        public String getAppraisalComment() {
            return appraisalComment;
        }

        public String getAppraisalVal() {
            return appraisalVal;
        }

        public String getAppraisalImg() {
            return appraisalImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getWoStep() {
            return woStep;
        }

        public String getCurrStep() {
            return currStep;
        }

        public String getStepName() {
            return stepName;
        }

        public String getProcessTime() {
            return processTime;
        }

        public String getContactVal() {
            return contactVal;
        }

        public void setContactVal(String contactVal) {
            this.contactVal = contactVal;
        }

        public DescInfo getDesc() {
            return desc;
        }

        public void print() {
            LogUtils.d(TAG, "appraisalId=" + appraisalId);
            LogUtils.d(TAG, "appraisalCount=" + appraisalCount);
            LogUtils.d(TAG, "headImg=" + headImg);
            LogUtils.d(TAG, "individualName=" + individualName);
            LogUtils.d(TAG, "appraisalComment=" + appraisalComment);
            LogUtils.d(TAG, "appraisalVal=" + appraisalVal);
            LogUtils.d(TAG, "appraisalImg=" + appraisalImg);
            LogUtils.d(TAG, "createTime=" + createTime);
            LogUtils.d(TAG, "woStep=" + woStep);
            LogUtils.d(TAG, "currStep=" + currStep);
            LogUtils.d(TAG, "stepName=" + stepName);
            LogUtils.d(TAG, "processTime=" + processTime);
            LogUtils.d(TAG, "contactVal=" + contactVal);
            // desc is logged through its toString, because DescInfo has no print method of its
            // own.
            LogUtils.d(TAG, "desc=" + desc);
        }
    }

    /**
     * 步骤说明：deac 说明文字，conName/conTel 联系人与电话
     */
    public static class DescInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String deac;
        private String conName;
        private String conTel;

        public String getDeac() {
            return deac;
        }

        public String getConName() {
            return conName;
        }

        public String getConTel() {
            return conTel;
        }
    }

    /**
     * 订单上的一个操作按钮：buttonColour "1" 红色，buttonType "01".."05"
     */
    public static class ButtonInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "ButtonInfo";

        private String operateName;
        private String buttonColour;
        /**
         * Type and colour are codes kept as text; compare them as strings, since "1" and "01" are
         * different values.
         */
        private String buttonType;
        private String operateId;

        public String getOperateName() {
            return operateName;
        }

        public String getButtonColour() {
            return buttonColour;
        }

        public String getButtonType() {
            return buttonType;
        }

        public String getOperateId() {
            return operateId;
        }

        /**
         * Logs the four fields one per line under the ButtonInfo tag.
         */
        public void print() {
            LogUtils.d(TAG, "operateName=" + operateName);
            LogUtils.d(TAG, "buttonColour=" + buttonColour);
            LogUtils.d(TAG, "buttonType=" + buttonType);
            LogUtils.d(TAG, "operateId=" + operateId);
        }
    }

    /**
     * Each of the three parts can be null on its own, so readers check each one separately.
     */
    private SubscribeDetailsInfo detailsInfo;
    /**
     * Lists are returned exactly as stored, so a caller that changes a returned list changes this
     * reply.
     */
    private List<AppraisalInfo> appraisalList;
    private List<ButtonInfo> buttonList;

    public RetSubscribeDetails() {
        super(TAG);
    }

    public SubscribeDetailsInfo getDetailsInfo() {
        return detailsInfo;
    }

    public List<AppraisalInfo> getAppraisalList() {
        return appraisalList;
    }

    public List<ButtonInfo> getButtonList() {
        return buttonList;
    }

    @Override
    public void print() {
        // Logs the base fields, then the record, then each list with its size; a null part is
        // logged as name:null rather than skipped.
        super.print();
        if (detailsInfo != null) {
            detailsInfo.print();
        } else {
            LogUtils.d(TAG, "detailsInfo:null");
        }
        if (appraisalList == null) {
            LogUtils.d(TAG, "appraisalList:null");
        } else {
            LogUtils.d(TAG, "appraisalList:size=" + appraisalList.size());
            // Null rows are skipped here but still counted in the size logged just above.
            for (AppraisalInfo item : appraisalList) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (buttonList == null) {
            LogUtils.d(TAG, "buttonList:null");
        } else {
            LogUtils.d(TAG, "buttonList:size=" + buttonList.size());
            for (ButtonInfo item : buttonList) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        // All three parts are cleared together, so no piece of an earlier order is left for the
        // next reader.
        detailsInfo = null;
        appraisalList = null;
        buttonList = null;
    }
}
