package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 提交评价的返回（只有 code/describe）
 */
public class RetSubscribeAddAppraisal extends RetBase {
    private static final String TAG = "SubscribeAddAppraisal";

    public RetSubscribeAddAppraisal() {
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
