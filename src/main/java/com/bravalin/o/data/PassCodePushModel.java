/*
 * Read-only pass-code push message with ten fields and no setters or logic. Callers branch on act
 * and then check code; the codes are strings and are compared as text, not as numbers. activeTime
 * is the only numeric field and is 0 unless set, while every string field is null unless set.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 通行码推送消息：act "connect" / "updateQrVal" / "openDoor"，code "000" 成功；
 * privateVal/privateNum 通行码种子，activeTime 有效秒数，passType "01060405" 进 / "01060406" 出，qrNum/qrVal 临时码，loseTime 失效时间
 */
public class PassCodePushModel implements Serializable {
    private static final long serialVersionUID = 1L;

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

    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPrivateVal() {
        return privateVal;
    }

    public String getPrivateNum() {
        return privateNum;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public String getPassType() {
        return passType;
    }

    public String getQrNum() {
        return qrNum;
    }

    public String getQrVal() {
        return qrVal;
    }

    public String getLoseTime() {
        return loseTime;
    }
}
