package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 报修 / 投诉详情：单据、处理步骤与评价、可操作按钮
 */
public class RepairSubscribeDetail {
    private static final String TAG = "RepairSubscribeDetail";

    private RepairSubscribeDetailModle subscribeDetailModle;
    private List<RetSubscribeDetails.AppraisalInfo> appraisalInfos;
    private List<RetSubscribeDetails.ButtonInfo> buttonList;

    public RepairSubscribeDetailModle getSubscribeDetailModle() {
        return subscribeDetailModle;
    }

    public void setSubscribeDetailModle(RepairSubscribeDetailModle subscribeDetailModle) {
        this.subscribeDetailModle = subscribeDetailModle;
    }

    public List<RetSubscribeDetails.AppraisalInfo> getAppraisalInfos() {
        return appraisalInfos;
    }

    public void setAppraisalInfos(List<RetSubscribeDetails.AppraisalInfo> appraisalInfos) {
        this.appraisalInfos = appraisalInfos;
    }

    public List<RetSubscribeDetails.ButtonInfo> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<RetSubscribeDetails.ButtonInfo> buttonList) {
        this.buttonList = buttonList;
    }

    public void print() {
        if (subscribeDetailModle != null) {
            subscribeDetailModle.print();
        } else {
            LogUtils.d(TAG, "subscribeDetailModle:null");
        }
        if (appraisalInfos == null) {
            LogUtils.d(TAG, "appraisalInfos:null");
        } else {
            LogUtils.d(TAG, "appraisalInfos:size=" + appraisalInfos.size());
            for (RetSubscribeDetails.AppraisalInfo item : appraisalInfos) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (buttonList == null) {
            LogUtils.d(TAG, "buttonList:null");
        } else {
            LogUtils.d(TAG, "buttonList:size=" + buttonList.size());
            for (RetSubscribeDetails.ButtonInfo item : buttonList) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }
}
