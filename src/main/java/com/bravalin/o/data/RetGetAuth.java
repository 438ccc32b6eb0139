/*
 * Result-only reply for requesting an SMS code; it only sets the log tag for RetBase.
 */
package com.bravalin.o.data;

/**
 * 获取短信验证码的返回（只有 code/describe）
 */
public class RetGetAuth extends RetBase {
    private static final String TAG = "GetAuth";

    public RetGetAuth() {
        super(TAG);
    }
}
