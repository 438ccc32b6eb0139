package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 绑定推送 id 的返回（只有 code/describe）
 */
public class RetBindPushId extends RetBase {
    private static final String TAG = "BindPushId";

    public RetBindPushId() {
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
