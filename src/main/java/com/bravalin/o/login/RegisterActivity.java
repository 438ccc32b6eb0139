/*
 * Runs one screen in two modes: registering a new phone account, or resetting a forgotten
 * password. The boolean "REGISTER" intent extra picks the mode. The user asks for an SMS code,
 * which starts a 60-second countdown on the request button. The submit button then checks phone
 * and password locally, verifies the code with the server, sends the register or reset request,
 * and logs in with the new credentials, each Volley success callback starting the next step.
 * Fields such as mAccount and mPasscode are filled by the validators and reused by the later
 * requests.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetGetAuth;
import com.bravalin.o.data.RetVerifyAuth;
import com.bravalin.o.download.GetAuthElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.RegisterElement;
import com.bravalin.o.download.VerifyAuthElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

@Deprecated
public class RegisterActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {
    /**
     * True for registration, false for password reset. It sets the title, the password hint, the
     * agreement visibility and the type passed to the code and register elements.
     */
    private boolean isRegister;
    /**
     * Set true only after a code request succeeds; the submit click refuses to verify until then.
     */
    private boolean isGetAuth;//是否获取到验证码
    /**
     * True while the countdown runs, so the account watcher does not re-enable the code button
     * during those 60 seconds.
     */
    private boolean isCounting;
    private String mAccount;
    private String mAuthCode;
    private String mAccountType;
    private String mPasscode;
    private String mConfirm;
    private Button btn_getauth;
    private Button btn_next;
    private EditText et_account;
    private EditText et_auth;
    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private View v_agreement;
    private TextView tv_agreement;
    private GetAuthElement mGetAuthElement;
    private VerifyAuthElement mVerifyAuthElement;
    private RegisterElement mRegisterElement;
    private LoginElement mLoginElement;
    private final int INTERVAL = 60;
    /**
     * 60 * 1000 = 60000 ms in total, one tick per second. A tick with 59400 ms left shows 59,
     * because the integer division drops the remainder.
     */
    private CountDownTimer mTimer = new CountDownTimer(INTERVAL * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_getauth.setText(millisUntilFinished / 1000 + getResources().getString(R.string.register_getauth_wait));
        }

        @Override
        public void onFinish() {
            // Clearing isCounting lets the account watcher and the verification error path enable
            // the button again.
            isCounting = false;
            btn_getauth.setEnabled(true);
            btn_getauth.setText(getResources().getString(R.string.register_getauth));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 默认为注册
        isRegister = true;
        Intent intent = getIntent();
        if (intent != null) {
            isRegister = intent.getBooleanExtra("REGISTER", true);
        }
        checkToken = false;
        initTitleBar();
        initData();
        initView();
        initEvent();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        if (isRegister) {
            tv_title.setText(getResources().getString(R.string.register_title));
        } else {
            tv_title.setText(getResources().getString(R.string.register_forgetpwd));
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mGetAuthElement = new GetAuthElement();
        mVerifyAuthElement = new VerifyAuthElement();
        // true means reset mode, matching the type later given to the register element.
        mGetAuthElement.setType(!isRegister);
        isGetAuth = false;
        mRegisterElement = new RegisterElement();
        mLoginElement = new LoginElement();
    }

    private void initView() {
        btn_getauth = (Button) findViewById(R.id.btn_getauth);
        btn_next = (Button) findViewById(R.id.btn_submit);
        et_account = (EditText) findViewById(R.id.et_account);
        et_auth = (EditText) findViewById(R.id.et_authcode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        v_agreement = findViewById(R.id.id_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        if (isRegister) {
            v_agreement.setVisibility(View.VISIBLE);
            et_pwd.setHint(R.string.register_pwd);
        } else {
            v_agreement.setVisibility(View.GONE);
            et_pwd.setHint(R.string.register_pwd_new);
        }
        // Both buttons start disabled; the text watchers enable them once their fields have
        // content.
        btn_getauth.setEnabled(false);
        btn_next.setEnabled(false);
    }

    private void initEvent() {
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty account always disables the button. A non-empty one enables it only
                // when no countdown is running, so editing the number cannot trigger an early
                // second request.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_getauth.setEnabled(false);
                } else if (!isCounting) {
                    btn_getauth.setEnabled(true);
                }
            }
        });

        et_auth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit depends on a non-empty code alone; the phone and password checks happen
                // only on click.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }
        });

        btn_getauth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The validator fills mAccount and mAccountType, so setParams must run after it.
                if (prepareGetAuthElement()) {
                    mGetAuthElement.setParams(mAccount, mAccountType);
                    getAuthCode();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: phone, then password, then that a code was requested, then
                // that the code is non-empty. && stops at the first failure, which has already
                // shown its own toast.
                if (prepareGetAuthElement() && checkPassword()) {
                    if (!isGetAuth){
                        ToastUtil.shwoBottomToast(RegisterActivity.this,"请先获取验证码!");
                    }else if (checkAuthCodeSuccess()){
                        mVerifyAuthElement.setParams(mAccount, mAuthCode);
                        submitAuthCode();
                    }
                }
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only for a trimmed, non-empty number that passes both isNumeric and isMobileNO,
     * and then sets type "1". Every failure shows the same toast, and mAccount is overwritten even
     * when the check fails.
     */
    private boolean prepareGetAuthElement() {
        boolean ret = false;
        mAccount = et_account.getText().toString().trim();
        if (mAccount == null || mAccount.equals("")) {
            ToastUtil.shwoBottomToast(this, "请输入正确的手机号!");
        } else {
            if (Utils.isNumeric(mAccount)) {
                if (Utils.isMobileNO(mAccount)) {
                    mAccountType = "1";
                    ret = true;
                } else {
                    ToastUtil.shwoBottomToast(this, "请输入正确的手机号!");
                }
            } else {
                ToastUtil.shwoBottomToast(this, "请输入正确的手机号!");
            }
        }
        return ret;
    }

    private boolean checkPassword() {
        boolean ret = false;
        mPasscode = et_pwd.getText().toString().trim();
        mConfirm = et_pwd_confirm.getText().toString().trim();
        if (mPasscode == null || mPasscode.equals("") || mConfirm == null) {
            ToastUtil.shwoBottomToast(this, "密码长度有误，请重新输入");
        } else {
            // The trimmed password must be 6 to 12 characters with no inner space. "abc def" fails
            // on the space, while " abcdef " trims to 6 characters and passes. An empty
            // confirmation reaches the mismatch toast.
            if (mPasscode.length() < 6 || mPasscode.length() > 12 || mPasscode.contains(" ")) {
                ToastUtil.shwoBottomToast(this, "密码必须由6-12个字符组成");
            } else if (!mPasscode.equals(mConfirm)) {
                ToastUtil.shwoBottomToast(this, "密码两次输入不一致，请重新输入");
            } else {
                ret = true;
            }
        }
        return ret;
    }

    private boolean checkAuthCodeSuccess(){
        boolean ret = false;
        // Only checks that the code is non-empty; the server decides whether it is right in
        // submitAuthCode.
        mAuthCode = et_auth.getText().toString().trim();
        if (mAuthCode == null || mAuthCode.equals("")){
            ret = false;
            ToastUtil.shwoBottomToast(this, "验证码错误,请重新输入");
        }else {
            ret = true;
        }
        return ret;
    }

    /**
     * Passes the mode, account and account type on. This is reached only when onDownloadFinished
     * gets code "000" for verification.
     */
    private void gotoPasswordPage() {
        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra("REGISTER", isRegister);
        intent.putExtra("ACCOUNT", mAccount);
        intent.putExtra("TYPE", mAccountType);
        startActivity(intent);
    }

    private void getAuthCode() {
        // Disabling the button while the request is in flight stops repeat taps from sending
        // duplicates; the error callback enables it again.
        showLoadingDialog();
        btn_getauth.setEnabled(false);
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mGetAuthElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        ToastUtil.shwoBottomToast(RegisterActivity.this, "验证码已经发送,请注意查收");
                        // The button stays disabled from the click until the countdown's onFinish,
                        // and the code field becomes focusable by touch.
                        mTimer.start();
                        isCounting = true;
                        isGetAuth = true;
                        et_auth.setFocusableInTouchMode(true);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        btn_getauth.setEnabled(true);
                        et_auth.setFocusableInTouchMode(false);
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(error, RegisterActivity.this,null);
                        // Status "101" means the phone is already registered, and any other
                        // unknown status is reported as user not found. Errors that are not
                        // unknown-status problems go to the generic handler.
                        if (VolleyErrorHelper.isUnkonwStatusProblem(error)){
                            UnkonwStatusException statusException = (UnkonwStatusException) error;
                            if (statusException.getCode().equals("101")){
                                ToastUtil.shwoBottomToast(RegisterActivity.this, "手机号已注册");
                            }else {
                                ToastUtil.shwoBottomToast(RegisterActivity.this,"用户不存在!");
                            }
                        }else{
                            VolleyErrorHelper.handleError(error, RegisterActivity.this);
                        }
                    }
                }));
    }

    private void submitAuthCode(){
        showLoadingDialog();
        // Blocks asking for a new code while the entered one is being checked. Only a verification
        // error after the countdown re-enables it here.
        btn_getauth.setEnabled(false);
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mVerifyAuthElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A successful verification goes straight to registration. The loading
                        // dialog is left open until the register error path or the login listener
                        // closes it.
                        registerAccount();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        // After a failed check the button comes back only if the countdown has
                        // ended; during the countdown, onFinish does it.
                        btn_getauth.setEnabled(!isCounting);
                        VolleyErrorHelper.handleError(error, RegisterActivity.this,null);
                        if (VolleyErrorHelper.isUnkonwStatusProblem(error)){
                            UnkonwStatusException statusException = (UnkonwStatusException) error;
                            // "112" means a wrong code and "113" an expired one; other unknown
                            // statuses get a general failure toast.
                            if (statusException.getCode().equals("112")){
                                ToastUtil.shwoBottomToast(RegisterActivity.this,"验证码错误,请重新输入");
                            }else if (statusException.getCode().equals("113")){
                                ToastUtil.shwoBottomToast(RegisterActivity.this,"验证码超时!");
                            }else {
                                ToastUtil.shwoBottomToast(RegisterActivity.this,"验证码校验失败!");
                            }
                        }else{
                            VolleyErrorHelper.handleError(error, RegisterActivity.this);
                        }
                    }
                }));
    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {
        Log.d("Download", "finished:" + action + "," + ret + "," + describe);
        if (action.equals(mGetAuthElement.getAction())) {
            if (ret != 0) {
                ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            }else{
                RetGetAuth retGetAuth = mGetAuthElement.getRet();
                // "000" means success and starts the same countdown as the Volley path, also
                // disabling the button explicitly; "101" means the phone is already registered.
                if (retGetAuth.getCode().equals("000")) {
                    ToastUtil.shwoBottomToast(this, "验证码已经发送,请注意查收");
                    mTimer.start();
                    isCounting = true;
                    btn_getauth.setEnabled(false);
                    isGetAuth = true;
                } else if (retGetAuth.getCode().equals("101")) {
                    ToastUtil.shwoBottomToast(this, "手机号已注册");
                }else{
                    ToastUtil.shwoBottomToast(this, "获取验证码失败!");
                }
            }
        } else if (action.equals(mVerifyAuthElement.getAction())) {
            dissmissLoadingDialog();
            if (ret != 0) {
                ToastUtil.shwoBottomToast(this, R.string.error_load_failed);
            }else{
                RetVerifyAuth retVerifyAuth = mVerifyAuthElement.getRet();
                if (retVerifyAuth.getCode().equals("000")) {
                    gotoPasswordPage();
                }else if (retVerifyAuth.getCode().equals("112")){
                    ToastUtil.shwoBottomToast(this,"验证码错误,请重新输入");
                }else if (retVerifyAuth.getCode().equals("113")){
                    ToastUtil.shwoBottomToast(this,"验证码超时!");
                }else{
                    ToastUtil.shwoBottomToast(this,"验证码校验失败!");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after
        // destruction. Removing the listener stops a pending login from navigating away from a
        // destroyed screen.
        mTimer.cancel();
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        mGetAuthElement.clear();
        mVerifyAuthElement.clear();
        super.onDestroy();
        // Pending requests for the code and verification elements are cancelled through the
        // application queue.
        MyApplication.getInstance().cancelPendingRequests(mGetAuthElement);
        MyApplication.getInstance().cancelPendingRequests(mVerifyAuthElement);
    }

    private void registerAccount() {
        // Uses the same mode flag as the code request: true means reset.
        mRegisterElement.setType(!isRegister);
        // Type "1" puts the account in the first parameter with an empty second; "2" swaps them;
        // any other type leaves the parameters as they were. prepareGetAuthElement sets "1", so
        // the first branch is the one taken after its checks.
        if (mAccountType.equals("1")) {
            mRegisterElement.setParams(mAccount, "", mPasscode, mAccountType);
        } else if (mAccountType.equals("2")) {
            mRegisterElement.setParams("", mAccount, mPasscode, mAccountType);
        }
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mRegisterElement, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The toast depends on the mode; in both modes the app then logs in with
                        // the password just set.
                        if (isRegister) {
                            ToastUtil.shwoBottomToast(RegisterActivity.this, "恭喜,您已经成功注册!");
                        } else {
                            ToastUtil.shwoBottomToast(RegisterActivity.this, "您已经成功找回密码");
                        }
                        autoLogin();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dissmissLoadingDialog();
                        VolleyErrorHelper.handleError(error, RegisterActivity.this);
                    }
                }));
    }

    private void autoLogin() {
        // Clears the cached project id, name and status and ends any earlier session, so the new
        // login does not inherit them. The listener is added before login() so the resulting
        // status change is not missed.
        CacheUtils.setProjectId("");
        CacheUtils.setProjectName("");
        CacheUtils.setStatus("");
        LoginModel.getInstance().logout();
        LoginCacheUtil.setLoginInfo(null);
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mAccount, mPasscode, false);
    }

    /**
     * Handles the automatic login that follows registration or reset.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            // Removes itself first so that it reacts to one status change only. It decides by
            // isLogin() rather than the before and after values: success saves the credentials and
            // goes home, failure shows describe and opens the login page.
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                Utils.saveAccountInfo(RegisterActivity.this, mAccount, mPasscode);
                gotoHomePage();
            } else {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(RegisterActivity.this, describe);
                gotoLoginPage();
            }
        }
    };

    private void gotoHomePage() {
        // Calls exitAllExcept(this), starts the home page, then finishes this screen as well, so
        // Back does not return to registration.
        ActivityUtils.getInstance().exitAllExcept(this);
        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoLoginPage() {
        // Same sequence as gotoHomePage, but it opens the login page when the automatic login
        // fails.
        ActivityUtils.getInstance().exitAllExcept(this);
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
