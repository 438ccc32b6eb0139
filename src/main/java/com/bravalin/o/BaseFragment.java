/*
 * Fragment base class that tracks at most one loading dialog: showLoadingDialog keeps the fragment
 * returned by LoadingDialogFragment.show, dissmissLoadingDialog dismisses it and clears the field,
 * and onDestroyView calls dismissal so no dialog outlives the view.
 */
package com.bravalin.o;

import android.support.v4.app.Fragment;

import com.bravalin.o.dialog.LoadingDialogFragment;

/**
 * 带加载框的碎片基类（与 home.BaseFragment 的懒加载基类不同）。
 */
public class BaseFragment extends Fragment {

    private LoadingDialogFragment mLoadingDialog;

    /**
     * 显示加载框（已在显示时不重复显示）
     */
    public void showLoadingDialog() {
        // Skipped while detached, because getFragmentManager() then returns null and the dialog
        // has nowhere to be added.
        if ((mLoadingDialog == null || !mLoadingDialog.isShowing()) && getFragmentManager() != null) {
            mLoadingDialog = LoadingDialogFragment.show(getFragmentManager());
        }
    }

    /**
     * 关闭加载框
     */
    public void dissmissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        dissmissLoadingDialog();
        super.onDestroyView();
    }
}
