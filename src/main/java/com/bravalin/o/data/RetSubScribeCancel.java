/*
 * Carries the reply to an order cancel request: a single status text beside the base fields,
 * logged by print and dropped by clear.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 取消订单的返回：status ""/"0" 已取消，"1" 已派单，"2" 不可取消
 */
public class RetSubScribeCancel extends RetBase {
    private static final String TAG = "SubScribeCancel";

    /**
     * Compared as text, never parsed; null after clear or when the reply had none.
     */
    private String status;

    public RetSubScribeCancel() {
        super(TAG);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void print() {
        super.print();
        LogUtils.d(TAG, "status=" + status);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        status = null;
    }
}
