/*
 * Binds a new personal or company email in three network steps: request a captcha for the typed
 * address, check the captcha, then update the account. The confirm button runs the check first and
 * sets checkAuthCode. After that, later confirm clicks go straight to the update, so a failed
 * update can be retried without a new check. The email field is locked once a captcha is requested
 * and unlocked only if that request fails. finish always returns RESULT_OK, with extras only after
 * a successful update.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.download.CaptchaCheckElement;
import com.bravalin.o.download.CaptchaGainElement;
import com.bravalin.o.download.UpdateAccountInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

/**
 * 绑定邮箱：个人信息页打开（key_account_info，key_bind_personal_email 为 true 绑定个人邮箱、false 绑定企业邮箱）。
 * 输入新邮箱取验证码，校验通过后更新账号信息；成功时在结果里放 result_save_personal_email 或
 * result_save_compnay_email（新邮箱）和 result_save_account_info，任何退出都以 RESULT_OK 返回。
 */
public class BindEmailActivity extends BaseSwipBackAppCompatActivity {

    private boolean isPersonalEmail;
    private RetAccountInfo.AccountInfo mAccountInfo;
    private Intent resultIntent;
    /**
     * Becomes true once the server accepts the captcha and is never reset, so from then on the
     * confirm button skips the check.
     */
    private boolean checkAuthCode = false;

    private EditText etEmail;
    private EditText etAuthcode;
    private Button btnGetAuthCode;
    private Button btnConfirm;
    private CountDownTimer mTimer;

    private CaptchaGainElement mCaptchaGainElement;
    private CaptchaCheckElement mCaptchaCheckElement;
    private UpdateAccountInfoElement mUpdateAccountInfoElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        resultIntent = new Intent();
        // Defaults to true, so a caller that passes no flag binds the personal email.
        isPersonalEmail = getIntent().getBooleanExtra("key_bind_personal_email", true);
        mAccountInfo = (RetAccountInfo.AccountInfo) getIntent().getSerializableExtra("key_account_info");
        mCaptchaGainElement = new CaptchaGainElement();
        mCaptchaCheckElement = new CaptchaCheckElement();
        mUpdateAccountInfoElement = new UpdateAccountInfoElement();
        mUpdateAccountInfoElement.setFixedParams(CacheUtils.getUserId(), CacheUtils.getToken());
        initView();
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        etEmail = (EditText) findViewById(R.id.et_email_activity_bind_email);
        etAuthcode = (EditText) findViewById(R.id.et_authcode_activity_bind_email);
        btnGetAuthCode = (Button) findViewById(R.id.btn_getauth_activity_bind_email);
        btnConfirm = (Button) findViewById(R.id.btn_confirm_activity_bind_email);

        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(isPersonalEmail ? R.string.title_bind_personal_email : R.string.title_bind_company_email));
        // Both buttons start disabled; the text watchers below enable each one only while its own
        // field is non-empty.
        btnGetAuthCode.setEnabled(false);
        btnConfirm.setEnabled(false);

        // A 180000 ms countdown ticking once a second; the button shows whole seconds left, e.g.
        // 90000 ms left shows 90. The button is re-enabled only when the countdown finishes.
        mTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetAuthCode.setText(millisUntilFinished / 1000 + getString(R.string.register_getauth_wait));
            }

            @Override
            public void onFinish() {
                btnGetAuthCode.setEnabled(true);
                btnGetAuthCode.setText(getString(R.string.register_getauth));
            }
        };

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etEmail.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                btnGetAuthCode.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        etAuthcode.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                btnConfirm.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        btnGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful check the code is not sent for checking again; a click then
                // only retries the account update.
                if (checkAuthCode) {
                    bindEmail();
                } else {
                    submitAuthCode();
                }
            }
        });
    }

    /**
     * Returns the address already bound for the kind being edited. Without account info it returns
     * null, and then no typed address counts as already bound.
     */
    private String boundEmail() {
        if (mAccountInfo == null) {
            return null;
        }
        return isPersonalEmail ? mAccountInfo.getPEmail() : mAccountInfo.getCEmail();
    }

    /**
     * Validates the address and refuses one equal to the bound address before requesting the
     * captcha. The button stays disabled through the request and the countdown, and is re-enabled
     * early only on error.
     */
    private void getAuthCode() {
        String email = etEmail.getText().toString().trim();
        if (!Utils.isEmail(email)) {
            ToastUtil.shwoBottomToast(this, "请输入正确邮箱!");
        } else if (email.equals(boundEmail())) {
            ToastUtil.shwoBottomToast(this, "已绑定此邮箱!");
        } else {
            showLoadingDialog();
            btnGetAuthCode.setEnabled(false);
            // 验证码发往这个邮箱，之后校验和绑定都用它，所以先锁住输入框
            etEmail.setFocusableInTouchMode(false);
            mCaptchaGainElement.setParams(email, "2");
            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCaptchaGainElement,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dissmissLoadingDialog();
                            ToastUtil.shwoBottomToast(BindEmailActivity.this, "验证码已发送到邮箱,请注意查收!");
                            // The countdown begins only after the server confirms sending.
                            mTimer.start();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dissmissLoadingDialog();
                    btnGetAuthCode.setEnabled(true);
                    etEmail.setFocusableInTouchMode(true);
                    // Server error code "101" gets its own already-registered message; every other
                    // error goes to the shared handler with a generic fallback text.
                    if (VolleyErrorHelper.isUnkonwStatusProblem(error)
                            && "101".equals(((UnkonwStatusException) error).getCode())) {
                        ToastUtil.shwoBottomToast(BindEmailActivity.this, "邮箱已注册!");
                    } else {
                        VolleyErrorHelper.handleError(error, BindEmailActivity.this, "获取验证码失败!");
                    }
                }
            }));
        }
    }

    /**
     * Checks the captcha against the address in the locked email field. On success it leaves the
     * loading dialog up and calls bindEmail, whose callbacks dismiss it.
     */
    private void submitAuthCode() {
        String authCode = etAuthcode.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.shwoBottomToast(this, "请输入验证码!");
            return;
        }
        // Disabled while the check runs so it cannot be sent twice; it is re-enabled only on
        // error.
        btnConfirm.setEnabled(false);
        showLoadingDialog();
        mCaptchaCheckElement.setParams(etEmail.getText().toString().trim(), authCode);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCaptchaCheckElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        checkAuthCode = true;
                        bindEmail();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                btnConfirm.setEnabled(true);
                VolleyErrorHelper.handleError(error, BindEmailActivity.this, "验证码校验失败");
            }
        }));
    }

    /**
     * Sends the update with the address in the third argument for a personal email or in the
     * fourth for a company email; the other three arguments are empty strings.
     */
    private void bindEmail() {
        final String email = etEmail.getText().toString().trim();
        showLoadingDialog();
        if (isPersonalEmail) {
            mUpdateAccountInfoElement.setParams("", "", email, "");
        } else {
            mUpdateAccountInfoElement.setParams("", "", "", email);
        }
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateAccountInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On success, the local account copy gets the new address and is returned.
                        // The address is also returned under a key chosen by the email kind, and
                        // then the activity closes.
                        dissmissLoadingDialog();
                        if (mAccountInfo != null) {
                            if (isPersonalEmail) {
                                mAccountInfo.setPEmail(email);
                            } else {
                                mAccountInfo.setCEmail(email);
                            }
                            resultIntent.putExtra("result_save_account_info", mAccountInfo);
                        }
                        resultIntent.putExtra(isPersonalEmail ? "result_save_personal_email"
                                : "result_save_compnay_email", email);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // Re-enabled so the user can retry; checkAuthCode stays true, so the retry skips
                // the captcha check.
                btnConfirm.setEnabled(true);
                VolleyErrorHelper.handleError(error, BindEmailActivity.this, "绑定失败！");
            }
        }));
    }

    /**
     * Every exit, including the back button, returns RESULT_OK with resultIntent. Callers tell a
     * completed bind by whether the result extras are present.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * Stops the countdown and cancels the queued requests of all three elements, so their
     * callbacks are not delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        mTimer.cancel();
        MyApplication.getInstance().cancelPendingRequests(mCaptchaGainElement);
        MyApplication.getInstance().cancelPendingRequests(mCaptchaCheckElement);
        MyApplication.getInstance().cancelPendingRequests(mUpdateAccountInfoElement);
        super.onDestroy();
    }

    /**
     * Empty before-change and on-change methods, so the two field watchers above only implement
     * afterTextChanged.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
