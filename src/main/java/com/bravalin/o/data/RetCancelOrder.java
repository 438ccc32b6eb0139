/*
 * Result-only reply for cancelling a booking; it only sets the log tag for RetBase.
 */
package com.bravalin.o.data;

/**
 * 取消访客预约的返回（只有 code/describe）
 */
public class RetCancelOrder extends RetBase {
    private static final String TAG = "CancelOrder";

    public RetCancelOrder() {
        super(TAG);
    }
}
