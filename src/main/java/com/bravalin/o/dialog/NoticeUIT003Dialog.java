/*
 * Sets a fixed reminder title, the UIT003 message and a single acknowledge button, and adds no
 * listener of its own.
 */
package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 温馨提醒：只通过了“小微服务（公司）”身份（UIT003）时，告知该功能暂不能使用。
 */
public class NoticeUIT003Dialog extends BaseConfirmDialog {

    public NoticeUIT003Dialog(Context context) {
        super(context);
        setConfirmTitle("温馨提醒");
        setConfirmInfo("您当前的身份为小微服务（公司），暂不能使用该功能。");
        setSingleButton("我知道了");
    }
}
