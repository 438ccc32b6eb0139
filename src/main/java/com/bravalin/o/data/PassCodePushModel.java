package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 通行码推送消息：act "connect" / "updateQrVal" / "openDoor"，code "000" 成功；
 * privateVal/privateNum 通行码种子，activeTime 有效秒数，passType "01060405" 进 / "01060406" 出，qrNum/qrVal 临时码，loseTime 失效时间
 */
public class PassCodePushModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "PassCodePushModel";

    private String act;
    private String code;
    private String describe;
    private String privateVal;
    private String privateNum;
    private int activeTime;
    private String passType;
    private String qrNum;
    private String qrVal;
    private String loseTime;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrivateVal() {
        return privateVal;
    }

    public void setPrivateVal(String privateVal) {
        this.privateVal = privateVal;
    }

    public String getPrivateNum() {
        return privateNum;
    }

    public void setPrivateNum(String privateNum) {
        this.privateNum = privateNum;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getQrNum() {
        return qrNum;
    }

    public void setQrNum(String qrNum) {
        this.qrNum = qrNum;
    }

    public String getQrVal() {
        return qrVal;
    }

    public void setQrVal(String qrVal) {
        this.qrVal = qrVal;
    }

    public String getLoseTime() {
        return loseTime;
    }

    public void setLoseTime(String loseTime) {
        this.loseTime = loseTime;
    }

    public void print() {
        LogUtils.d(TAG, "act=" + act);
        LogUtils.d(TAG, "code=" + code);
        LogUtils.d(TAG, "describe=" + describe);
        LogUtils.d(TAG, "privateVal=" + privateVal);
        LogUtils.d(TAG, "privateNum=" + privateNum);
        LogUtils.d(TAG, "activeTime=" + activeTime);
        LogUtils.d(TAG, "passType=" + passType);
        LogUtils.d(TAG, "qrNum=" + qrNum);
        LogUtils.d(TAG, "qrVal=" + qrVal);
        LogUtils.d(TAG, "loseTime=" + loseTime);
    }
}
