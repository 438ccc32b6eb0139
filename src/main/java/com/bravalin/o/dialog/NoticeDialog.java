/*
 * A DialogFragment whose title, message and listener are stored by the setters and read when
 * onCreateDialog builds an AlertDialog. They must therefore be set before the dialog is shown.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * 通知对话框：标题、内容和一个“确定”按钮，点确定回调 onConfirm（未设置监听时只关闭）。
 */
public class NoticeDialog extends DialogFragment {

    private String mTitle;
    private String mNotice;
    private INoticeConfirmListener mConfirmListener;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void setConfirmListener(INoticeConfirmListener listener) {
        mConfirmListener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key and outside touches cannot close it; only the button does.
        setCancelable(false);
        // A null title falls back to the default prompt title. AlertDialog closes itself after the
        // positive button's listener runs, so onConfirm does not need to dismiss it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle == null ? "提示" : mTitle)
                .setMessage(mNotice)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConfirmListener != null) {
                            mConfirmListener.onConfirm();
                        }
                    }
                })
                .create();
    }

    public interface INoticeConfirmListener {
        void onConfirm();
    }
}
