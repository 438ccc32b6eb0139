/*
 * A result type with no payload of its own. It only passes TAG to the base constructor.
 */
package com.bravalin.o.data;

/**
 * 发送邀请短信 / 邮件的返回（只有 code/describe）
 */
public class RetSendMMS extends RetBase {
    private static final String TAG = "SendMMS";

    public RetSendMMS() {
        super(TAG);
    }
}
