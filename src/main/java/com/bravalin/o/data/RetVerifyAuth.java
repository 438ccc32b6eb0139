package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 校验短信验证码的返回（只有 code/describe）
 */
public class RetVerifyAuth extends RetBase {
    private static final String TAG = "VerifyAuth";

    public RetVerifyAuth() {
        super(TAG);
    }

    @Override
    public void print() {
        super.print();
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
    }
}
