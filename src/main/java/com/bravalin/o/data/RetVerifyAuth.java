/*
 * Reply type for checking an SMS code, with no fields of its own.
 */
package com.bravalin.o.data;

/**
 * 校验短信验证码的返回（只有 code/describe）
 */
public class RetVerifyAuth extends RetBase {
    private static final String TAG = "VerifyAuth";

    public RetVerifyAuth() {
        super(TAG);
    }
}
