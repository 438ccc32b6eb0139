/*
 * Two-button dialog for a rejected identity review. It shows the reason and passes the base
 * confirm result on to its own OnPromptClickListener.
 */
package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 身份审核未通过：显示未通过的原因，点“重新提交”回调 true，点“取消”回调 false。
 */
public class PromptDialogFailed extends BaseConfirmDialog {

    public PromptDialogFailed(Context context) {
        super(context);
        setConfirmTitle("身份审核未通过");
        setConfirmButton("取消", "重新提交");
    }

    /**
     * @param info 未通过的原因（审核意见）
     */
    public void setInfo(String info) {
        // A null or empty reason shows as 原因：无; a reason of 照片不清晰 shows as 原因：照片不清晰.
        setConfirmInfo("原因：" + (info == null || info.equals("") ? "无" : info));
    }

    public void setOnPromptClickListener(final OnPromptClickListener listener) {
        // A null listener is passed on unwrapped.
        setOnConfirmClickListener(listener == null ? null : new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean ok) {
                listener.onPromptClick(ok);
            }
        });
    }

    public interface OnPromptClickListener {
        void onPromptClick(boolean ok);
    }
}
