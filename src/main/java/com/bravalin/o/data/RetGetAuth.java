package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 获取短信验证码的返回（只有 code/describe）
 */
public class RetGetAuth extends RetBase {
    private static final String TAG = "GetAuth";

    public RetGetAuth() {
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
