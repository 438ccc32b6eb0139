package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 取消访客预约的返回（只有 code/describe）
 */
public class RetCancelOrder extends RetBase {
    private static final String TAG = "CancelOrder";

    public RetCancelOrder() {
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
