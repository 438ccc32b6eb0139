/*
 * A DialogFragment that shows an indeterminate ProgressDialog, added through show() without a back
 * stack. mShowing tracks whether it is still meant to be visible, and mDismissPending holds a
 * dismiss request that arrives while the fragment has no manager, to be carried out in onStart.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 请求进行中显示的加载框（返回键可关闭）。由基类界面的 showLoadingDialog/dissmissLoadingDialog 使用。
 */
public class LoadingDialogFragment extends DialogFragment {

    private static final String TAG = "LoadingDialogFragment";

    /**
     * Set true in show() before the commit and cleared by dismissLoading() or onDismiss, so it
     * also reflects closes made with the back key.
     */
    private boolean mShowing;

    private boolean mDismissPending;

    /**
     * 显示一个加载框（界面保存状态后也可调用）
     */
    public static LoadingDialogFragment show(FragmentManager manager) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.mShowing = true;
        manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * 是否仍在显示（未被关闭）
     */
    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 关闭加载框（界面已销毁时加载框随界面一起销毁，不再处理）
     */
    public void dismissLoading() {
        mShowing = false;
        if (getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            dismissAllowingStateLoss();
        } else if (getFragmentManager() == null) {
            // With no manager the dismiss cannot run yet, so it is remembered and done in onStart.
            mDismissPending = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDismissPending) {
            mDismissPending = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        dialog.setIndeterminate(true);
        // Outside touches do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mShowing = false;
        super.onDismiss(dialog);
    }
}
