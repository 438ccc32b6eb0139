/*
 * Login screen that fills in the saved account and password and enables the login button only when
 * both fields are non-empty. It submits the trimmed values through the LoginModel singleton and
 * listens once for the status change, which either saves the account and opens HomeActivity or
 * shows the failure text. On creation it also checks for an app update, using results cached in
 * preferences or a Volley request whose error path carries the update details. Intent extras
 * decide where the back button leads and whether the update dialog may appear, and that choice is
 * passed on to HomeActivity.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.dialog.UpdateNoticeDialog;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.UpdateInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.guide.GuideActivity1;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

@Deprecated
public class LoginActivity extends BaseSwipBackAppCompatActivity implements
        HttpDownload.OnDownloadFinishedListener {

    /**
     * Package-private rather than private so the injector in this package can assign it directly;
     * it stays null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.btn_login)
    Button btnLogin;

    private final String TAG = "LoginActivity";
    private EditText et_user, et_pwd;

    private String mUser;
    private String mPwd;
    private boolean loginOutBySelf = false;
    private boolean loginFailInMain = false;
    /**
     * Defaults to true unless the launching intent overrides it, and is set to false once an
     * update dialog has been shown here, so HomeActivity is told not to show another.
     */
    private boolean showUpdateDialog = true;

    private HttpDownload mHttpDownload;
    private LoginElement mLoginElement;
    private UpdateInfoElement mUpdateInfoElement;
    /**
     * Both flags start true, so the login button is enabled only after both watchers have seen
     * non-empty text.
     */
    private boolean emptyUserName = true;
    private boolean emptyPassWord = true;
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before initEvent, whose watchers call btnLogin.setEnabled; before injection
        // btnLogin is null.
        ButterKnife.inject(this);
        checkToken = false;
        initTitleBar();
        // Order matters: initData loads the saved account, initView finds the fields, and
        // initEvent attaches the watchers and then writes the saved values into the fields.
        initData();
        initView();
        initEvent();

        checkUpdate();
    }



    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(this.getResources().getString(R.string.login_login));
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Any message shows the timeout toast. Because the handler is constructed without arguments
     * during activity construction, it runs on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.shwoBottomToast(LoginActivity.this, "登录超时，请重新登录!");
        }
    };

    private void initData() {
        mHttpDownload = new HttpDownload(this);
        mLoginElement = new LoginElement();
        mUpdateInfoElement = new UpdateInfoElement();
        final Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when present, so absent extras keep the field defaults of
            // false, false and true.
            if (intent.hasExtra("key_login_out_by_self")) {
                loginOutBySelf = intent.getBooleanExtra("key_login_out_by_self", false);
            }
            if (intent.hasExtra("key_login_fail_from_main")) {
                loginFailInMain = intent.getBooleanExtra("key_login_fail_from_main", false);
            }
            if (intent.hasExtra("error_login_time_out")
                    && intent.getBooleanExtra("error_login_time_out", false)) {
                // The timeout toast is posted with a 500 ms delay rather than shown at once.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
            if (intent.hasExtra("key_show_update_dialog")){
                showUpdateDialog = intent.getBooleanExtra("key_show_update_dialog",true);
            }

        }

        // The account array holds the user at index 0 and the password at index 1. These seed the
        // input fields and are replaced by the trimmed field text on each login attempt.
        String[] user = Utils.getAccountInfo(this);
        mUser = user[0];
        mPwd = user[1];
    }

    private void initView() {
        et_user = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_password);

    }

    @OnClick(R.id.tv_change_config)
    public void changeConfig() {
    }

    /**
     * The chosen index 0 to 2 is passed to ConfigUtils.initUrl. mLoginElement is then rebuilt, so
     * the new element is created after the selection, and its URL is logged.
     */
    private void showChangeCofigDailog() {

        new MaterialDialog.Builder(this)
                .title("请选择运行环境")
                .items(R.array.changeConfig)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // An index outside 0 to 2 leaves the configuration unchanged but still
                        // rebuilds the element.
                        switch (which) {
                            case 0:
                                ConfigUtils.initUrl(0);
                                break;
                            case 1:
                                ConfigUtils.initUrl(1);
                                break;
                            case 2:

                                ConfigUtils.initUrl(2);
                                break;
                        }
                        LogUtils.i(TAG, "which:" + which + ",text:" + text);
                        mLoginElement = new LoginElement();
                        LogUtils.i(TAG, "url:" + mLoginElement.getUrl());
                        return true;
                    }
                })
                .positiveText("确定")
                .cancelable(false)
                .show();
    }

    private void initEvent() {
        // 实时监听账号输入，控制登录按钮是否可用；账号清空时同时清空密码。
        et_user.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the account also clears the password. That fires the password watcher,
                // which sets emptyPassWord to true as well.
                if (s.toString().equals("")) {
                    et_pwd.setText("");
                    emptyUserName = true;
                    btnLogin.setEnabled(false);
                } else {
                    emptyUserName = false;
                    if (!emptyPassWord) {
                        btnLogin.setEnabled(true);
                    }
                }
            }
        });

        // 实时监听密码输入，控制登录按钮是否可用。
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    emptyPassWord = true;
                    btnLogin.setEnabled(false);
                } else {
                    emptyPassWord = false;
                    if (!emptyUserName) {
                        btnLogin.setEnabled(true);
                    }
                }
            }
        });

        // Setting text here fires the watchers attached above. With both saved values non-empty,
        // the account sets emptyUserName to false, and the password then sets emptyPassWord to
        // false and enables the button.
        if (!TextUtils.isEmpty(mUser)) {
            et_user.setText(mUser);
        }

        if (!TextUtils.isEmpty(mPwd)) {
            et_pwd.setText(mPwd);
        }
    }

    /**
     * Takes a View parameter, matching the signature of a layout onClick handler, and follows the
     * same path as login().
     */
    public void clickLogin(View view) {
        loginAccount();
    }

    private void loginAccount() {

        // getText().toString() does not return null, so only the empty checks matter. Trimming
        // means whitespace-only input is rejected with a toast even though the watchers enabled
        // the button.
        mUser = et_user.getText().toString().trim();
        mPwd = et_pwd.getText().toString().trim();
        if (mUser == null || mUser.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入账号!");
        } else {
            if (mPwd == null || mPwd.equals("")) {
                ToastUtil.shwoBottomToast(this, "请输入密码!");
            } else {
                showLoadingDialog();
                // Parameters and client version are stored on mLoginElement, but the request
                // itself goes through LoginModel. If the package lookup fails, the version is
                // simply left unset.
                mLoginElement.setParams(mUser, mPwd);
                String pkName = getPackageName();
                try {
                    mLoginElement.setcVersion(getPackageManager().getPackageInfo(pkName, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The listener is registered before login starts, so a status change reported
                // during the call is not missed.
                LoginModel.getInstance().addLoginStatusChangedListener(listener);
                LoginModel.getInstance().login(mUser, mPwd,false);
            }
        }

    }

    /**
     * One-shot listener that removes itself on the first callback. It judges the outcome by
     * isLogin() rather than the before and after values. On success it saves the trimmed
     * credentials and opens HomeActivity; on failure it shows the describe text. Both branches
     * dismiss the loading dialog.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                Utils.saveAccountInfo(LoginActivity.this, mUser, mPwd);
                gotoHomeActivity();
            } else {
                dissmissLoadingDialog();
                String error = getString(R.string.error_account_info);
                if (error.equals(describe)) {
                    ToastUtil.shwoBottomToast(LoginActivity.this, describe);
                } else {
                    ToastUtil.shwoBottomToast(LoginActivity.this, describe);
                }


            }
        }
    };

    /**
     * A non-zero ret shows a generic load-failure toast. On success, only results whose action
     * matches mLoginElement are handled. Code "000" caches the login info, saves the account and
     * navigates to HomeActivity, and any other code shows the wrong-credentials toast.
     */
    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        LogUtils.d("Download", "finished:" + action + "," + ret + "," + describe);
        dissmissLoadingDialog();
        if (ret != 0) {
            ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
        } else {
            if (mLoginElement.getAction().equals(action)) {
                RetLogin login = mLoginElement.getRet();

                if (login.getCode().equals("000")) {
                    CacheUtils.setLoginInfo(login.getLoginInfo());
                    Utils.saveAccountInfo(this, mUser, mPwd);
                    gotoHomeActivity();
                } else {
                    ToastUtil.shwoBottomToast(this, "用户名或密码错误!");
                }
            }
        }
    }

    private void checkUpdate() {
        // When an earlier check has completed, the stored update details are shown only if an
        // update is needed and showUpdateDialog is still true. Otherwise a fresh request is made.
        if (PreferencesUtils.getCheckUpdateCompleted(this)) {//已经检查过了
            if (showUpdateDialog) {
                if (PreferencesUtils.getIsNeedUpdate(this)) {
                    UpdateNoticeDialog dialog = new UpdateNoticeDialog();
                    dialog.setCode(PreferencesUtils.getLatestUpdateCode(this));
                    dialog.setDescribe(PreferencesUtils.getLatestVersionnumber(this));
                    dialog.setUpdateInfo(PreferencesUtils.getLatestUpdateInfo(this));
                    dialog.show(getSupportFragmentManager(), "UpdateNoticeDialog");
                    showUpdateDialog = false;
                }
            }
        } else {
            getUpdateInfo();
        }
    }

    private void getUpdateInfo() {
        mUpdateInfoElement.setmToken("");
        try {
            String pkName = getPackageName();
            mUpdateInfoElement.setcVersion(getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A normal response means no update is needed. An error that VolleyErrorHelper classes as
        // an unknown status is treated as an update notice: its code, version and info are saved
        // for later checkUpdate calls, and a dialog is shown now. Any other error leaves the check
        // marked incomplete, so the next checkUpdate retries.
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateInfoElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                PreferencesUtils.putCheckUpdateCompleted(LoginActivity.this, true);
                PreferencesUtils.putIsNeedUpdate(LoginActivity.this, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                    PreferencesUtils.putCheckUpdateCompleted(LoginActivity.this, true);
                    PreferencesUtils.putIsNeedUpdate(LoginActivity.this, true);
                    // The cast relies on the preceding isUnkonwStatusProblem check having
                    // confirmed the error type.
                    UnkonwStatusException updateException = (UnkonwStatusException) volleyError;
                    PreferencesUtils.putLatestUpdateCode(LoginActivity.this, updateException.getCode());
                    PreferencesUtils.putLatestVersionNumber(LoginActivity.this, updateException.getDescribe());
                    PreferencesUtils.putLatestUpdateInfo(LoginActivity.this, updateException.getData());
                    UpdateNoticeDialog checkDialog = new UpdateNoticeDialog();
                    checkDialog.setVolleyError(volleyError);
                    checkDialog.show(getSupportFragmentManager(), "UpdateNoticeDialog");
                    showUpdateDialog = false;
                } else {
                    PreferencesUtils.putCheckUpdateCompleted(LoginActivity.this, false);
                }
            }
        }));
    }




    /**
     * Passes showUpdateDialog so HomeActivity knows whether a dialog was already shown.
     * exitAllExcept spares this activity so it can still start HomeActivity, and finish then
     * removes it.
     */
    public void gotoHomeActivity(){
        if (CacheUtils.getStatus().equals("1")) {
        }
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);

        intent.putExtra("key_show_update_dialog", showUpdateDialog);
        ActivityUtils.getInstance().exitAllExcept(this);
        startActivity(intent);
        finish();
    }

    /**
     * Removing the listener stops the LoginModel singleton from calling back into a destroyed
     * activity. Pending requests tied to the login and update elements are also cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpDownload.clear();
        mLoginElement.clear();
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        MyApplication.getInstance().cancelPendingRequests(mLoginElement);
        MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
    }

    public void back() {
        // After a login failure reported from the main screen, this opens GuideActivity1 with that
        // flag and leaves this activity open; otherwise it just finishes.
        if (loginFailInMain) {
            Intent intent = new Intent(this, GuideActivity1.class);
            intent.putExtra("key_login_fail_from_main", true);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        loginAccount();
    }

    @OnClick(R.id.btn_forgetpwd)
    public void forgetPassword() {
        // A quick double tap opens RegisterActivity only once. The activity is started with
        // REGISTER set to false.
        if(!Utils.isFastDoubleClick()){
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("REGISTER", false);
            startActivity(intent);
        }
    }
}
