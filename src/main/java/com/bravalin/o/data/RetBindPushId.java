/*
 * Result-only reply for binding a push id; it sets RetBase's log tag and adds no fields.
 */
package com.bravalin.o.data;

/**
 * 绑定推送 id 的返回（只有 code/describe）
 */
public class RetBindPushId extends RetBase {
    private static final String TAG = "BindPushId";

    public RetBindPushId() {
        super(TAG);
    }
}
