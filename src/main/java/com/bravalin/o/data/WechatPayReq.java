package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 微信支付的预支付参数
 */
public class WechatPayReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "WechatPayReq";

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void print() {
        LogUtils.d(TAG, "appid=" + appid);
        LogUtils.d(TAG, "partnerid=" + partnerid);
        LogUtils.d(TAG, "prepayid=" + prepayid);
        LogUtils.d(TAG, "noncestr=" + noncestr);
        LogUtils.d(TAG, "timestamp=" + timestamp);
        LogUtils.d(TAG, "sign=" + sign);
    }
}
