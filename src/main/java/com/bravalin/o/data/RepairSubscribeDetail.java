/*
 * Mutable container that joins a repair or complaint record with its handling appraisals and
 * action buttons. Every field has a setter, so callers assemble it piece by piece. The class does
 * not implement Serializable, so it cannot pass through Java serialization as a whole, unlike the
 * record it holds.
 */
package com.bravalin.o.data;

import java.util.List;

/**
 * 报修 / 投诉详情：单据、处理步骤与评价、可操作按钮
 */
public class RepairSubscribeDetail {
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
}
