package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 确认对话框（取消 / 确定），即 BaseConfirmDialog；点击结果经 OnConfirmClickListener 回调。
 */
public class ConfirmDialog extends BaseConfirmDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
