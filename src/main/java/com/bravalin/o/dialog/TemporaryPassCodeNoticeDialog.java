/*
 * Sets a fixed reminder title, the submitted-certification message and a single acknowledge
 * button; nothing else is configured.
 */
package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 身份认证提交后的一次性提示：审核通过前可以先使用临时通行码。
 */
public class TemporaryPassCodeNoticeDialog extends BaseConfirmDialog {

    public TemporaryPassCodeNoticeDialog(Context context) {
        super(context);
        setConfirmTitle("温馨提醒");
        setConfirmInfo("您的身份认证已提交，审核通过前可先使用临时通行码通行。");
        setSingleButton("我知道了");
    }
}
