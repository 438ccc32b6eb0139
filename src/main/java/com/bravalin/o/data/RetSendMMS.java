package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

/**
 * 发送邀请短信 / 邮件的返回（只有 code/describe）
 */
public class RetSendMMS extends RetBase {
    private static final String TAG = "SendMMS";

    public RetSendMMS() {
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
