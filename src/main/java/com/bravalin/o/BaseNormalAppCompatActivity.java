/*
 * Base activity for the AppCompat screens. onCreate adds the activity to the ActivityUtils list
 * and onDestroy removes it. onResume calls Utils.loginTimeout whenever checkToken is set and
 * CacheUtils holds an empty token. Subclasses change clearToast or checkToken before these
 * callbacks run. showLoadingDialog and dissmissLoadingDialog share mLoadingDialog, which holds the
 * dialog opened here or null.
 */
package com.bravalin.o;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bravalin.o.dialog.LoadingDialogFragment;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

/**
 * AppCompat 界面基类：加入打开界面列表，提供加载框；checkToken 为真时回到界面发现没有登录凭证
 * 则转到登录页；clearToast 为真时界面销毁时取消未显示完的提示。
 */
public class BaseNormalAppCompatActivity extends AppCompatActivity {

    /**
     * 界面销毁时是否取消提示（结束界面前要保留提示时设为 false）
     */
    protected boolean clearToast = true;
    /**
     * 回到界面时是否检查登录凭证（登录、注册等页面设为 false）
     */
    protected boolean checkToken = true;

    /**
     * Null until showLoadingDialog opens a dialog and again after dissmissLoadingDialog; a dialog
     * shown through another path is not tracked here.
     */
    private LoadingDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkToken && TextUtils.isEmpty(CacheUtils.getToken())) {
            Utils.loginTimeout(this);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        if (clearToast) {
            ToastUtil.cancelToast();
        }
        super.onDestroy();
    }

    /**
     * 显示加载框（已在显示时不重复显示）
     */
    public void showLoadingDialog() {
        // The isFinishing check avoids adding a dialog fragment to an activity that is already
        // closing.
        if ((mLoadingDialog == null || !mLoadingDialog.isShowing()) && !isFinishing()) {
            mLoadingDialog = LoadingDialogFragment.show(getSupportFragmentManager());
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
}
