/*
 * Reply type for submitting an appraisal; it adds no fields and uses only what RetBase holds.
 */
package com.bravalin.o.data;

/**
 * 提交评价的返回（只有 code/describe）
 */
public class RetSubscribeAddAppraisal extends RetBase {
    private static final String TAG = "SubscribeAddAppraisal";

    public RetSubscribeAddAppraisal() {
        super(TAG);
    }
}
