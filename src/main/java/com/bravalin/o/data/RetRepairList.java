/*
 * Carries a page of repair or complaint tickets as a list of IncidentInfo rows. A row can be a
 * real ticket or a placeholder made only from a dataType code. Each ticket holds its own state,
 * counters, owner flags and an optional nested list of AppraisalBeanInfo previews. Several ticket
 * fields have setters but no getters, so outside code can write them and only print reads them
 * back. print logs the base output, then the list size or a null marker, and then every non-null
 * ticket.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 报修 / 投诉列表
 */
public class RetRepairList extends RetBase {
    private static final String TAG = "RepairList";

    /**
     * 一条报修 / 投诉：incidentState "1" 已委派 "2" 处理中 "3" 待评价 "4" 已完成 "5" 已关闭 "6" 待确认；
     * upNum/downNum 赞 / 踩数，appraisalNum 评论数，isSelfOrder "1" 本人的单，imgId 逗号分隔的图片；dataType 1 为列表尾行
     */
    public static class IncidentInfo implements Serializable {
        /**
         * A fixed serialization id, so ticket rows can travel in serialized form while their field
         * set stays compatible.
         */
        private static final long serialVersionUID = 1L;
        private static final String TAG = "IncidentInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        /**
         * subId has both a getter and a setter, while busId, incidentCode, businessCode and addr
         * have setters only.
         */
        private String subId;
        private String busId;
        private String subject;
        private String description;
        private String imgId;
        private String incidentCode;
        /**
         * The state is a string code, so comparisons must use string equality, not a numeric
         * comparison.
         */
        private String incidentState;
        private String businessCode;
        private String expectedServiceTime;
        private String addr;
        /**
         * appraisalNum, upNum and downNum are strings and must be parsed before counting.
         * Incrementing a vote means parsing, adding one and writing the result back through
         * setUpNum or setDownNum.
         */
        private String appraisalNum;
        private String upNum;
        private String downNum;
        private String creatorHeadPhoto;
        private String cusNickName;
        private String custName;
        private String userName;
        private String headImg;
        private String subscribeTime;
        private String weekDay;
        /**
         * The flag is text, so a check such as "1".equals(...) avoids a null dereference when the
         * field is absent.
         */
        private String isSelfOrder;
        private String isNewCreate;
        private String appraisalVal;
        /**
         * May be null when a ticket carries no comment previews. It has a getter but no setter.
         */
        private List<AppraisalBeanInfo> appraisalBean;

        public IncidentInfo() {
        }

        /**
         * Builds a placeholder row with only the type code set. Every ticket getter on it returns
         * null, and getAppraisalBean returns null as well.
         */
        public IncidentInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        /**
         * No getter exists for busId, so a value written here is only visible through print.
         */
        public void setBusId(String busId) {
            this.busId = busId;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        /**
         * incidentCode is write-only from outside, and print is its one reader.
         */
        public void setIncidentCode(String incidentCode) {
            this.incidentCode = incidentCode;
        }

        public String getIncidentState() {
            return incidentState;
        }

        public void setIncidentState(String incidentState) {
            this.incidentState = incidentState;
        }

        /**
         * businessCode can only be set, and print alone reads it.
         */
        public void setBusinessCode(String businessCode) {
            this.businessCode = businessCode;
        }

        public String getExpectedServiceTime() {
            return expectedServiceTime;
        }

        public void setExpectedServiceTime(String expectedServiceTime) {
            this.expectedServiceTime = expectedServiceTime;
        }

        /**
         * addr has a setter but no getter, so print is its only reader.
         */
        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAppraisalNum() {
            return appraisalNum;
        }

        public void setAppraisalNum(String appraisalNum) {
            this.appraisalNum = appraisalNum;
        }

        public String getUpNum() {
            return upNum;
        }

        public void setUpNum(String upNum) {
            this.upNum = upNum;
        }

        public String getDownNum() {
            return downNum;
        }

        public void setDownNum(String downNum) {
            this.downNum = downNum;
        }

        public String getCreatorHeadPhoto() {
            return creatorHeadPhoto;
        }

        public String getCusNickName() {
            return cusNickName;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSubscribeTime() {
            return subscribeTime;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }

        public String getIsSelfOrder() {
            return isSelfOrder;
        }

        public void setIsSelfOrder(String isSelfOrder) {
            this.isSelfOrder = isSelfOrder;
        }

        public String getIsNewCreate() {
            return isNewCreate;
        }

        public String getAppraisalVal() {
            return appraisalVal;
        }

        public List<AppraisalBeanInfo> getAppraisalBean() {
            return appraisalBean;
        }

        public void print() {
            LogUtils.d(TAG, "subId=" + subId);
            LogUtils.d(TAG, "busId=" + busId);
            LogUtils.d(TAG, "subject=" + subject);
            LogUtils.d(TAG, "description=" + description);
            LogUtils.d(TAG, "imgId=" + imgId);
            LogUtils.d(TAG, "incidentCode=" + incidentCode);
            LogUtils.d(TAG, "incidentState=" + incidentState);
            LogUtils.d(TAG, "businessCode=" + businessCode);
            LogUtils.d(TAG, "expectedServiceTime=" + expectedServiceTime);
            LogUtils.d(TAG, "addr=" + addr);
            LogUtils.d(TAG, "appraisalNum=" + appraisalNum);
            LogUtils.d(TAG, "upNum=" + upNum);
            LogUtils.d(TAG, "downNum=" + downNum);
            LogUtils.d(TAG, "creatorHeadPhoto=" + creatorHeadPhoto);
            LogUtils.d(TAG, "cusNickName=" + cusNickName);
            LogUtils.d(TAG, "custName=" + custName);
            LogUtils.d(TAG, "userName=" + userName);
            LogUtils.d(TAG, "headImg=" + headImg);
            LogUtils.d(TAG, "subscribeTime=" + subscribeTime);
            LogUtils.d(TAG, "weekDay=" + weekDay);
            LogUtils.d(TAG, "isSelfOrder=" + isSelfOrder);
            LogUtils.d(TAG, "isNewCreate=" + isNewCreate);
            LogUtils.d(TAG, "appraisalVal=" + appraisalVal);
            // The nested list is logged through its toString. AppraisalBeanInfo defines no
            // toString of its own, so each preview shows in Object's default form rather than
            // field by field.
            LogUtils.d(TAG, "appraisalBean=" + appraisalBean);
        }
    }

    /**
     * 列表中预览的一条评论（最多两条）
     */
    public static class AppraisalBeanInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String headImg;
        private String individualName;
        private String appraisalComment;

        public String getHeadImg() {
            return headImg;
        }

        public String getIndividualName() {
            return individualName;
        }

        public String getAppraisalComment() {
            return appraisalComment;
        }
    }

    /**
     * The page of tickets, possibly mixed with placeholder rows. It is null until set.
     */
    private List<IncidentInfo> list;

    public RetRepairList() {
        super(TAG);
    }

    public List<IncidentInfo> getList() {
        return list;
    }

    public void setList(List<IncidentInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            for (IncidentInfo item : list) {
                // Null tickets are skipped, so a list of 5 with 1 null logs size 5 and 4 tickets.
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}
