/*
 * Two-button identity prompt that passes the base confirm result on to an OnPromptClickListener
 * and keeps the caller's outside-touch setting across onCreate.
 */
package com.bravalin.o.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * 身份验证提醒：还没有通过身份验证时询问是否现在去验证，点“立即验证”回调 true，点“以后再说”回调 false。
 */
public class PromptDialog extends BaseConfirmDialog {

    /**
     * Remembers the last setCanceledOnTouchOutside value so onCreate can apply it again; it is
     * true unless the caller changes it.
     */
    private boolean mCanceledOnTouchOutside = true;

    public PromptDialog(Context context) {
        super(context);
        setConfirmTitle("温馨提示");
        setConfirmInfo("您还没有进行身份验证，验证后即可使用通行码等物业服务，是否现在验证？");
        setConfirmButton("以后再说", "立即验证");
    }

    public void setOnPromptClickListener(final OnPromptClickListener listener) {
        // A null listener is passed on as null, not as a wrapper that would call it.
        setOnConfirmClickListener(listener == null ? null : new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean ok) {
                listener.onPromptClick(ok);
            }
        });
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        // Also applied at once, for a call made after the dialog was created.
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 基类在创建时设为可点外部关闭，这里恢复调用方的设置
        super.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
    }

    public interface OnPromptClickListener {
        void onPromptClick(boolean ok);
    }
}
