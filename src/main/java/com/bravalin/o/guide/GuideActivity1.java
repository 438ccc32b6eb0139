/*
 * First screen at launch: a paged guide with a circle indicator and register and login buttons,
 * which also checks for an app update in the background. onCreate reads the saved account and the
 * intent extras, wires the pager, then queues the update request unless the user logged out by
 * choice. Login with stored credentials goes through the LoginModel singleton, whose status
 * callback opens either HomeActivity or LoginActivity. Whether the update dialog has already
 * appeared is passed to the next screen as key_show_update_dialog.
 */
package com.bravalin.o.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseNormalAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.GuideFragmentAdapter;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.dialog.UpdateNoticeDialog;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.UpdateInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.login.RegisterActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.views.viewpagerindicator.CirclePageIndicator;

public class GuideActivity1 extends BaseNormalAppCompatActivity {

    @InjectView(R.id.viewpager_activity_guide1)
    ViewPager viewpager;

    @InjectView(R.id.btn_regist_activity_guide1)
    Button btnRegist;

    @InjectView(R.id.btn_login_activity_guide1)
    Button btnLogin;

    @InjectView(R.id.cindicator_activity_guide1)
    CirclePageIndicator cindicator;

    private GuideFragmentAdapter adapter;
    private final String TAG = "GuideActivity1";

    /**
     * Stored account name and password from Utils.getAccountInfo. When either is empty, login()
     * opens LoginActivity instead of logging in automatically.
     */
    private String mUser, mPwd;
    private LoginElement mLoginElement;
    /**
     * Parameters for the update request; onDestroy passes this same instance to
     * cancelPendingRequests to drop a pending check.
     */
    private UpdateInfoElement mUpdateInfoElement;
    private String appVersion;
    /**
     * Taken from the key_login_out_by_self extra; when true, onCreate skips the update check.
     */
    private boolean loginOutBySelf = false;
    /**
     * Starts true and becomes false once the update dialog has been shown here, so the screens
     * opened afterwards receive false in key_show_update_dialog.
     */
    private boolean showUpdateDialog = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide1);
        ButterKnife.inject(this);
        clearToast = false;
        checkToken = false;
        // initData has to come before the check below, because it fills loginOutBySelf from the
        // intent and appVersion for checkUpdate.
        initData();
        initView();
        initEvent();
        if (!loginOutBySelf) {
            checkUpdate();
        }
    }


    private void initData() {
        // The result is read by index, so getAccountInfo must return at least two entries. If the
        // package lookup below fails, appVersion stays null and the update request is sent with a
        // null version.
        String[] strings = Utils.getAccountInfo(this);
        mUser = strings[0];
        mPwd = strings[1];
        mLoginElement = new LoginElement();
        mUpdateInfoElement = new UpdateInfoElement();

        if (getIntent().hasExtra("key_login_out_by_self")) {
            loginOutBySelf = getIntent().getBooleanExtra("key_login_out_by_self", false);
        }

        /**
         * 设置当前App版本号
         */
        try {
            String pkName = this.getPackageName();
            appVersion = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            CacheUtils.setAppVersion(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtils.e("GUIDE", mUser);
    }

    private void initView() {
        adapter = new GuideFragmentAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        cindicator.setViewPager(viewpager);
        cindicator.setSnap(true);

    }


    @OnClick(R.id.btn_regist_activity_guide1)
    public void regist() {
        // Rapid repeat taps are ignored. Otherwise the guide is marked as seen and the status bar
        // is restored before RegisterActivity opens with REGISTER set.
        if (!Utils.isFastDoubleClick()) {

            Utils.setFirstIn(this, false);
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("REGISTER", true);
            // Above API 16 the fullscreen window flag is cleared; older versions reset the decor
            // view's system UI visibility instead.
            if (Build.VERSION.SDK_INT > 16) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(option);
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_login_activity_guide1)
    public void login() {
        if (!Utils.isFastDoubleClick()) {
            Utils.setFirstIn(this, false);
            // When this screen was opened with key_login_fail_from_main, tapping login only closes
            // it. Otherwise empty stored credentials open LoginActivity, and a full pair starts an
            // automatic login.
            if (getIntent().hasExtra("key_login_fail_from_main")) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(mUser) || TextUtils.isEmpty(mPwd)) {
                if (Build.VERSION.SDK_INT > 16) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_VISIBLE;
                    decorView.setSystemUiVisibility(option);
                }
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("key_show_update_dialog", showUpdateDialog);
                startActivity(intent);
            } else {
                loginAccount();
            }
        }
    }

    private void initEvent() {

    }


    /**
     * One-shot callback: it unregisters itself on the first status change, so later changes don't
     * move this screen again. The outcome comes from isLogin(), not the before and after codes. On
     * success it goes home; on failure it shows the describe text and opens LoginActivity.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                gotoHomeActivity();
            } else {
                ToastUtil.shwoBottomToast(GuideActivity1.this, describe);
                dissmissLoadingDialog();
                goLoginActivity();
            }
        }
    };

    private void loginAccount() {
        LogUtils.e("GUIDE", "loginAccount:" + mUser);
        showLoadingDialog();
        // The listener is added before login() starts so the resulting status change reaches it.
        // onDestroy removes it as well, in case the activity ends while it is waiting.
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mUser, mPwd, false);
    }


    private void goLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // This screen is not finished here, so the guide stays beneath LoginActivity.
        intent.putExtra("key_login_fail_from_main", true);
        intent.putExtra("key_show_update_dialog", showUpdateDialog);

        startActivity(intent);
    }

    /**
     * 登录成功，跳转到主页面
     */
    private void gotoHomeActivity() {
        //需要判断小区的选择状态
        if (CacheUtils.getStatus().equals("1")) {
        }

        Intent intent = new Intent(this, HomeActivity.class);
        LogUtils.i(TAG, "跳转到主界面");

        intent.putExtra("key_show_update_dialog", showUpdateDialog);

        // Other activities tracked by ActivityUtils are closed first, and this one finishes after
        // Home starts, leaving Home on top.
        ActivityUtils.getInstance().exitAllExcept(this);
        startActivity(intent);
        finish();
    }

    /**
     * A successful response means no update is needed. An available update arrives as an
     * unknown-status error, whose code, describe and data are stored as the latest update code,
     * version number and info before UpdateNoticeDialog is shown. Any other error records the
     * check as not completed.
     */
    private void checkUpdate() {
        mUpdateInfoElement.setmToken("");
        mUpdateInfoElement.setcVersion(appVersion);
        /**
         * 检测版本更新
         */
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                PreferencesUtils.putCheckUpdateCompleted(GuideActivity1.this, true);
                PreferencesUtils.putIsNeedUpdate(GuideActivity1.this, false);
                LogUtils.i(TAG, "引导界面检查更新:不需要更新");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (VolleyErrorHelper.isUnkonwStatusProblem(error)) {
                    PreferencesUtils.putCheckUpdateCompleted(GuideActivity1.this, true);
                    PreferencesUtils.putIsNeedUpdate(GuideActivity1.this, true);

                    UnkonwStatusException updateException = (UnkonwStatusException) error;
                    /**
                     * 获取异常中提供的更新信息
                     */
                    PreferencesUtils.putLatestUpdateCode(GuideActivity1.this, updateException.getCode());
                    PreferencesUtils.putLatestVersionNumber(GuideActivity1.this, updateException.getDescribe());
                    PreferencesUtils.putLatestUpdateInfo(GuideActivity1.this, updateException.getData());

                    /**
                     * 显示对话框提示更新啦
                     */
                    UpdateNoticeDialog updateNoticeDialog = new UpdateNoticeDialog();
                    updateNoticeDialog.setVolleyError(error);
                    updateNoticeDialog.show(getSupportFragmentManager(), "UpdateNoticeDialog");

                    // Passed on by goLoginActivity and gotoHomeActivity so the next screen knows
                    // the dialog was shown here.
                    showUpdateDialog = false;

                } else {
                    PreferencesUtils.putCheckUpdateCompleted(GuideActivity1.this, false);
                }
                LogUtils.i(TAG, "引导界面检查更新:有新版本");
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending update request and detaches the login listener, so neither callback
        // targets this finished activity.
        MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
    }


}
