/*
 * Bottom-anchored dialog whose option views are wired in onCreate. The position of each id in
 * ITEM_IDS is the index passed to the listener, and only the cancel view closes the dialog.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bravalin.o.R;

/**
 * 底部分享面板：0 信息，1 微信，2 邮箱，3 保存到相册；点选项回调 onShareClick(序号)，由调用方关闭。
 */
public class ShareDialog extends Dialog {

    /**
     * The order defines the indexes, so a new option must be appended to keep existing numbers;
     * tapping the WeChat entry reports 1.
     */
    private static final int[] ITEM_IDS = {R.id.tv_sms_share_dialog, R.id.tv_wechat_share_dialog,
            R.id.tv_email_share_dialog, R.id.tv_gallery_share_dialog};

    private OnShareClickListener mListener;

    public ShareDialog(Context context) {
        super(context, R.style.shareDialogStyle);
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_helpers);
        getWindow().setGravity(Gravity.BOTTOM);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // A final copy made on each pass gives each click handler its own index.
            final int index = i;
            findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the options do nothing and the dialog stays
                    // open.
                    if (mListener != null) {
                        mListener.onShareClick(index);
                    }
                }
            });
        }
        findViewById(R.id.tv_cancel_share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnShareClickListener {
        void onShareClick(int index);
    }
}
