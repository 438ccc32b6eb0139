/*
 * Lets a verified user choose a password, sends it as a registration or a reset, then logs in with
 * it. initView enables submit only when both fields are non-empty, and the click runs
 * checkPassword, which stores the accepted value in mPassword for submit and autoLogin. On a
 * successful reply, autoLogin clears the cached project and login state, registers a one-shot
 * listener and starts a login. That listener closes the other screens and opens either home or the
 * login screen. The loading dialog stays up from submit until the login result or a request error.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.RegisterElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

/**
 * 设置密码：验证码校验通过后由注册页打开（REGISTER 注册或找回密码，ACCOUNT 账号，TYPE "1" 手机号 / "2" 邮箱）。
 * 两次输入一致的 6-12 位密码后注册或重置密码，再用新密码自动登录进入首页，登录失败则回到登录页。
 */
public class PasswordActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Read once with a default of true, so an intent without the extra is treated as registration.
     */
    private boolean isRegister;
    private String mAccount;
    private String mAccountType;
    /**
     * Set only by a passing checkPassword; submit and autoLogin both rely on it.
     */
    private String mPassword;

    private EditText et_pwd;
    private EditText et_pwd_confirm;
    private Button btn_submit;

    private RegisterElement mRegisterElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        checkToken = false;
        isRegister = getIntent().getBooleanExtra("REGISTER", true);
        mAccount = getIntent().getStringExtra("ACCOUNT");
        mAccountType = getIntent().getStringExtra("TYPE");
        mRegisterElement = new RegisterElement();
        initView();
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_confirm = (EditText) findViewById(R.id.et_pwd_confirm);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        ViewUtil.visiable(imgBack);
        tvTitle.setText(isRegister ? getString(R.string.register_title) : getString(R.string.register_forgetpwd));
        et_pwd.setHint(isRegister ? R.string.register_pwd : R.string.register_pwd_new);
        btn_submit.setEnabled(false);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here. The length and match rules wait for the click,
                // so the button can be enabled while the password is still invalid.
                btn_submit.setEnabled(!TextUtils.isEmpty(et_pwd.getText())
                        && !TextUtils.isEmpty(et_pwd_confirm.getText()));
            }
        };
        et_pwd.addTextChangedListener(watcher);
        et_pwd_confirm.addTextChangedListener(watcher);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPassword()) {
                    submit();
                }
            }
        });
    }

    private boolean checkPassword() {
        // Both values are trimmed first, so leading and trailing spaces never count, but a space
        // left inside still fails. For example, "  abc123 " becomes "abc123", which has six
        // characters and passes, while "abc 123" is rejected.
        String password = et_pwd.getText().toString().trim();
        String confirm = et_pwd_confirm.getText().toString().trim();
        if (password.length() < 6 || password.length() > 12 || password.contains(" ")) {
            ToastUtil.shwoBottomToast(this, "密码必须由6-12个字符组成");
            return false;
        }
        // The match is checked only after the length rule, so a short password shows the length
        // message even when the two fields differ.
        if (!password.equals(confirm)) {
            ToastUtil.shwoBottomToast(this, "密码两次输入不一致，请重新输入");
            return false;
        }
        mPassword = password;
        return true;
    }

    /**
     * 注册或重置密码；账号按类型放在手机号或邮箱参数里
     */
    private void submit() {
        showLoadingDialog();
        // The element gets true when resetting and false when registering.
        mRegisterElement.setType(!isRegister);
        // Type "2" puts the account in the second slot and keeps "2". Any other type, null
        // included, puts the account in the first slot and sends "1".
        if ("2".equals(mAccountType)) {
            mRegisterElement.setParams("", mAccount, mPassword, mAccountType);
        } else {
            mRegisterElement.setParams(mAccount, "", mPassword, "1");
        }
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRegisterElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ToastUtil.shwoBottomToast(PasswordActivity.this,
                                isRegister ? "恭喜,您已经成功注册!" : "您已经成功找回密码");
                        // The loading dialog is not closed here; the login listener closes it.
                        autoLogin();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error path closes the dialog right away, so the user can try again.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, PasswordActivity.this);
            }
        }));
    }

    /**
     * 清掉之前的项目和登录状态，用新密码登录
     */
    private void autoLogin() {
        // The old project, status and session are cleared before the new login, so the login
        // starts from empty values.
        CacheUtils.setProjectId("");
        CacheUtils.setProjectName("");
        CacheUtils.setStatus("");
        LoginModel.getInstance().logout();
        LoginCacheUtil.setLoginInfo(null);
        // Registered before login is called, so a status change reported during that call still
        // reaches the listener.
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mAccount, mPassword, false);
    }

    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            // Removed on the first callback, so the listener acts only once per login.
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            dissmissLoadingDialog();
            // Every other screen is closed first, so the screen started below is the only one left
            // once this one finishes.
            ActivityUtils.getInstance().exitAllExcept(PasswordActivity.this);
            Intent intent;
            if (LoginModel.getInstance().isLogin()) {
                // The account and password are saved only after a successful login.
                Utils.saveAccountInfo(PasswordActivity.this, mAccount, mPassword);
                intent = new Intent(PasswordActivity.this, HomeActivity.class);
            } else {
                // On failure, the describe text from the login model is shown and the user lands
                // on the login screen.
                ToastUtil.shwoBottomToast(PasswordActivity.this, describe);
                intent = new Intent(PasswordActivity.this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the listener again here covers leaving before the login result arrives; the
        // pending request is cancelled as well.
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        MyApplication.getInstance().cancelPendingRequests(mRegisterElement);
        super.onDestroy();
    }
}
