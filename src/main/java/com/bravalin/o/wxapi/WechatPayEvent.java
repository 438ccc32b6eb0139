/*
 * Carries one payment success flag, fixed at construction and only read back afterwards.
 */
package com.bravalin.o.wxapi;

/**
 * 微信支付完成后返回的结果对象
 */

public class WechatPayEvent {
    private boolean paySuccess;
    public WechatPayEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
