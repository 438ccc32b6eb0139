package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 修改个人 / 账号资料的返回（只有 code/describe）
 */
public class RetUpdatePersonalInfo extends RetBase {
    private static final String TAG = "UpdatePersonalInfo";

    public RetUpdatePersonalInfo() {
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
