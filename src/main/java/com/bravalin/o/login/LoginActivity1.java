/*
 * Runs the account login screen: it restores a saved account and password, fills them in once the
 * background image has loaded and the form has faded in, and submits them through the shared
 * LoginModel singleton. onCreate fixes the order: views are injected, initData reads intent flags
 * and stored credentials, initView loads images and starts the fade, initEvent attaches text
 * watchers that gate the login button, and checkUpdate shows or fetches update information. The
 * login result arrives through a listener added to LoginModel just before each login call and
 * removed on its first callback or in onDestroy. Success saves the credentials and opens
 * HomeActivity, passing on whether an update dialog is still due.
 */
package com.bravalin.o.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.dialog.UpdateNoticeDialog;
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
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity1 extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.layout_ui_container)
    LinearLayout uiContainer;
    @InjectView(R.id.iv_bg_activity_login)
    ImageView ivBackground;
    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.civ_head_activity_login)
    CircularImage civHead;
    @InjectView(R.id.ed_account_activity_login)
    MaterialEditText edAccount;
    @InjectView(R.id.ed_password_activity_login)
    MaterialEditText edPassword;
    @InjectView(R.id.btn_login_activity_login)
    Button btnLogin;

    private final String TAG = "LoginActivity1";
    /**
     * Hold the stored credentials after initData, then the trimmed field text once loginAccount
     * runs; the listener saves these values on success.
     */
    private String mAccount;
    private String mPassword;
    /**
     * Login request description; its parameters and client version are set on each attempt, and
     * onDestroy passes it to cancelPendingRequests.
     */
    private LoginElement mLoginElement;
    /**
     * Describes the request sent by getUpdateInfo and is likewise handed to cancelPendingRequests
     * when the screen is destroyed.
     */
    private UpdateInfoElement mUpdateInfoElement;
    private boolean loginOutBySelf = false;//退出登录
    private boolean loginFailInMain = false;//定向到登录界面出错在Main启动页面

    /**
     * Cleared after an update dialog is shown on this screen, and forwarded to HomeActivity in
     * gotoHomeActivity.
     */
    private boolean showUpdateDialog = true;//是否显示升级对话框
    private String headPhptoUrl;//头像
    private String projectPicturePath;//背景图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        // Injection has to come before initView and initEvent, which both use the bound view
        // fields.
        ButterKnife.inject(this);
        checkToken = false;
        initData();
        initView();
        initEvent();
        checkUpdate();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Each flag changes only when its extra is present, so a missing extra keeps the field's
        // initial value: false, false and true respectively.
        Intent intent = getIntent();
        mUpdateInfoElement = new UpdateInfoElement();
        mLoginElement = new LoginElement();
        if (intent != null) {
            if (intent.hasExtra("key_login_out_by_self")) {//由App内退出登录
                loginOutBySelf = intent.getBooleanExtra("key_login_out_by_self", false);
            }
            if (intent.hasExtra("key_login_fail_from_main")) {
                loginFailInMain = intent.getBooleanExtra("key_login_fail_from_main", false);
            }

            if (intent.hasExtra("error_login_time_out")) {//登录超时
                if (intent.getBooleanExtra("error_login_time_out", false)) {
                    // The timeout toast is posted to mHandler 500 ms later instead of being shown
                    // during creation; handleMessage ignores the what value 0.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
            if (intent.hasExtra("key_show_update_dialog")) {//是否显示升级提示对话框
                showUpdateDialog = intent.getBooleanExtra("key_show_update_dialog", true);
            }
        }
        // Index 0 is read as the account and index 1 as the password; with an empty account the
        // head-photo lookup is skipped and headPhptoUrl stays null.
        String[] user = Utils.getAccountInfo(this);
        mAccount = user[0];
        mPassword = user[1];

        if (!TextUtils.isEmpty(mAccount)) {
            headPhptoUrl = PreferencesUtils.getHeadPhotUrl(this, mAccount);
        }
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        // Shows the head photo stored for the remembered account, with pic_headplaceholder passed
        // as the placeholder.
        GlideUtil.loadPic(this, headPhptoUrl, civHead, R.drawable.pic_headplaceholder);
        // Picks the bundled background or the picture at projectPicturePath; both branches run the
        // same reveal once the image is ready.
        if(TextUtils.isEmpty(projectPicturePath)){
            Glide.with(this).load(R.drawable.bg_times_square).into(new GlideDrawableImageViewTarget(ivBackground) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // The container is made visible before animating alpha over 500 ms; the
                    // keyframes 0, 1, 1 are evenly spaced, so opacity reaches 1 at 250 ms and
                    // holds there for the last 250 ms.
                    ViewUtil.visiable(uiContainer);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(uiContainer, "alpha", 0f, 1f, 1f).setDuration(500);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Filling the fields and moving focus wait until the fade has
                            // finished.
                            setupLoginView();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            });
        }else{
            // While the remote picture loads the bundled image stands in, and centerCrop scales it
            // to fill the view.
            Glide.with(this).load(projectPicturePath).placeholder(R.drawable.bg_times_square).centerCrop().into(new GlideDrawableImageViewTarget(ivBackground) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    ViewUtil.visiable(uiContainer);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(uiContainer, "alpha", 0f, 1f, 1f).setDuration(500);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setupLoginView();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            });
        }

    }

    private void setupLoginView(){
        ViewUtil.visiable(uiContainer);

        // Three cases: account and password both stored fills both fields; account only fills it
        // and focuses the password field; no account focuses the account field. In the last two
        // the keyboard is requested 500 ms later.
        if (!TextUtils.isEmpty(mAccount)) {
            edAccount.setText(mAccount);
            if (!TextUtils.isEmpty(mPassword)) {
                edPassword.setText(mPassword);
            } else {
                edPassword.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) edPassword.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // A one-shot Timer delays showSoftInput by 500 ms, and the task cancels its own
                // Timer so the timer's background thread ends after that single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        inputManager.showSoftInput(edPassword, 0);
                        timer.cancel();
                    }

                }, 500);
            }
        } else {
            edAccount.requestFocus();
            // 获得输入法键盘管理器
            final InputMethodManager inputManager = (InputMethodManager) edAccount.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            final Timer timer = new Timer();

            // 获取焦点后弹出输入法键盘效果
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    inputManager.showSoftInput(edAccount, 0);
                    timer.cancel();
                }

            }, 500);

        }
    }

    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        // After a startup login failure, back opens GuideActivity1 with the same flag; this
        // activity is not finished in that branch.
        if (loginFailInMain) {// 定向到登录界面出错在Main启动页面
            Intent intent = new Intent(this, GuideActivity1.class);
            intent.putExtra("key_login_fail_from_main", true);
            this.startActivity(intent);
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_login_activity_login)
    public void login() {
        // Validation, the loading dialog and the LoginModel call all happen in loginAccount.
        loginAccount();
    }

    @OnClick(R.id.tv_forgetpwd_activity_login)
    public void forgetPassword() {
        // isFastDoubleClick filters out repeated quick taps before RegisterActivity1 is opened
        // with key_is_register set to false.
        if (!Utils.isFastDoubleClick()) {
            startActivity(new Intent(this,RegisterActivity1.class).putExtra("key_is_register", false));
        }
    }

    private int clickCount = 0;

    @OnClick(R.id.tv_change_config)
    public void changeConfig() {
    }

    private boolean isEmptyAccount = true;
    private boolean isEmptyPassWord = true;

    private void initEvent() {
        edAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the account also clears the password, which fires the password watcher
                // and so disables the button through isEmptyPassWord.
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyAccount = true;
                    edPassword.setText("");
                } else {
                    // Every change looks up a stored head photo for the text typed so far; with
                    // none stored for that text the placeholder is shown.
                    headPhptoUrl = PreferencesUtils.getHeadPhotUrl(LoginActivity1.this, s.toString());
                    if(!TextUtils.isEmpty(headPhptoUrl)){
                        GlideUtil.loadPic(LoginActivity1.this, headPhptoUrl, civHead, R.drawable.pic_headplaceholder);
                    }else{
                        civHead.setImageResource(R.drawable.pic_headplaceholder);
                    }
                    isEmptyAccount = false;
                }
                // Both flags start true and updateBtnLogin is called only from these watchers, so
                // the saved text set in setupLoginView is what first enables the button.
                updateBtnLogin();
            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyPassWord = true;
                } else {
                    isEmptyPassWord = false;
                }
                updateBtnLogin();
            }
        });
    }

    private void showChangeCofigDailog() {
        new MaterialDialog.Builder(this)
                .title("请选择运行环境")
                .items(R.array.changeConfig)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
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

    /**
     * Enabled only when both fields hold text; an account "a" with an empty password, for example,
     * keeps it disabled.
     */
    private void updateBtnLogin() {
        if (isEmptyAccount || isEmptyPassWord) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * 登录账号
     */
    private void loginAccount() {
        // Values are trimmed before the checks, so input made only of spaces becomes "" and stops
        // with a toast, even though the watchers count those spaces as text and may have enabled
        // the button.
        mAccount = edAccount.getText().toString().trim();
        mPassword = edPassword.getText().toString().trim();

        if (mAccount == null || mAccount.equals("")) {
            ToastUtil.shwoBottomToast(LoginActivity1.this, "请输入账号!");
            return;
        }

        if (mPassword == null || mPassword.equals("")) {
            ToastUtil.shwoBottomToast(LoginActivity1.this, "请输入密码!");
            return;
        }

        //登录
        showLoadingDialog();
        mLoginElement.setParams(mAccount, mPassword);

        String pkName = this.getPackageName();
        try {
            // If the package lookup fails, the client version is left unset and login still
            // proceeds.
            mLoginElement.setcVersion(this.getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is added before login is called so that a status change raised by the call
        // reaches it.
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mAccount, mPassword, false);
    }


    private void checkUpdate() {
        // A check recorded as complete is answered from preferences: with showUpdateDialog true
        // and an update needed, a dialog is built from the stored code, version number and info,
        // and the flag is cleared. Otherwise a network check starts.
        if (PreferencesUtils.getCheckUpdateCompleted(this)) {
            if (showUpdateDialog && PreferencesUtils.getIsNeedUpdate(this)) {
                UpdateNoticeDialog updateNoticeDialog = new UpdateNoticeDialog();
                updateNoticeDialog.setCode(PreferencesUtils.getLatestUpdateCode(this));
                updateNoticeDialog.setDescribe(PreferencesUtils.getLatestVersionnumber(this));
                updateNoticeDialog.setUpdateInfo(PreferencesUtils.getLatestUpdateInfo(this));
                updateNoticeDialog.show(getSupportFragmentManager(), "UpdateNoticeDialog");
                showUpdateDialog = false;
            }
        } else {
            getUpdateInfo();
        }
    }

    /**
     * 获取系统版本信息，判断是否需要升级
     */
    private void getUpdateInfo() {
        // The token is set to an empty string for this request.
        mUpdateInfoElement.setmToken("");
        try {
            String pkName = this.getPackageName();
            mUpdateInfoElement.setcVersion(this.getPackageManager().getPackageInfo(pkName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A normal response is taken to mean no update: the check is marked
                        // complete and the need-update flag cleared.
                        PreferencesUtils.putCheckUpdateCompleted(LoginActivity1.this, true);
                        PreferencesUtils.putIsNeedUpdate(LoginActivity1.this, false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // An update is signalled through the error path: an error recognised by
                        // isUnkonwStatusProblem is cast to UnkonwStatusException, and its code,
                        // describe and data are stored for later checkUpdate calls before the
                        // dialog shows that error.
                        if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                            //需升级或升级提示
                            PreferencesUtils.putCheckUpdateCompleted(LoginActivity1.this, true);
                            PreferencesUtils.putIsNeedUpdate(LoginActivity1.this, true);
                            UnkonwStatusException updateException = (UnkonwStatusException) volleyError;

                            PreferencesUtils.putLatestUpdateCode(LoginActivity1.this, updateException.getCode());
                            PreferencesUtils.putLatestVersionNumber(LoginActivity1.this, updateException.getDescribe());
                            PreferencesUtils.putLatestUpdateInfo(LoginActivity1.this, updateException.getData());
                            UpdateNoticeDialog checkDialog = new UpdateNoticeDialog();
                            checkDialog.setVolleyError(volleyError);
                            checkDialog.show(getSupportFragmentManager(), "UpdateNoticeDialog");
                            showUpdateDialog = false;
                        } else {
                            // 其他错误，下次需重试
                            PreferencesUtils.putCheckUpdateCompleted(LoginActivity1.this, false);
                        }
                    }
                }));
    }

    /**
     * Bound to the looper of the thread that builds the activity; any message it receives shows
     * the timeout toast, whatever its what value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.shwoBottomToast(LoginActivity1.this, "登录超时，请重新登录!");
        }

    };

    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            // The listener removes itself on its first status change, so each login attempt gets
            // one callback and loginAccount adds it again for the next attempt.
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            // The outcome comes from LoginModel.isLogin(), not from the before and after
            // arguments.
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                //保存帐号密码
                Utils.saveAccountInfo(LoginActivity1.this, mAccount, mPassword);
                gotoHomeActivity();
            } else {
                dissmissLoadingDialog();
                String error = getString(R.string.error_account_info);
                // A describe equal to the account-info error string is shown as an error on the
                // password field; any other message goes to a toast.
                if (error.equals(describe)) {
                    edPassword.setError(getString(R.string.error_account_info));
                } else {
                    ToastUtil.shwoBottomToast(LoginActivity1.this, describe);
                }
            }
        }
    };

    /**
     * 跳转
     */
    public void gotoHomeActivity() {
        if(CacheUtils.getStatus().equals("1")){
            // 不需要处理
        }
        Intent intent = new Intent(LoginActivity1.this, HomeActivity.class);
        intent.putExtra("key_show_update_dialog", showUpdateDialog);// 传递是否显示升级对话框标志给主页
        // Tracked activities other than this one are closed first, then HomeActivity starts and
        // this activity finishes itself.
        ActivityUtils.getInstance().exitAllExcept(LoginActivity1.this);
        LoginActivity1.this.startActivity(intent);
        LoginActivity1.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here covers a login still pending when the screen closes, and the
        // login and update requests are cancelled through their element objects.
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        mLoginElement.clear();
        MyApplication.getInstance().cancelPendingRequests(mLoginElement);
        MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
    }
}
