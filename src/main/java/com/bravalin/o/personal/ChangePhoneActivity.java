/*
 * Changes the user's bound phone number in three server steps: request an SMS code for the new
 * number, check the code, then update the account's phone. bindPhone reads checkAuthCode to choose
 * between checking the code and going straight to the update. Once a code is sent, mTimer counts
 * down 180 seconds on the get-code button. Each request runs on the application's Volley queue,
 * keyed by its element, and onDestroy cancels all three plus the timer. finish always returns
 * RESULT_OK with resultIntent, which carries the new phone and account info only after a
 * successful update.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetAccountInfo;
import com.bravalin.o.download.CaptchaCheckElement;
import com.bravalin.o.download.CaptchaGainElement;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.download.UpdateAccountInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

/**
 * 个人信息修改界面的修改手机号码界面
 */
public class ChangePhoneActivity extends BaseSwipBackAppCompatActivity implements HttpDownload.OnDownloadFinishedListener {
    static private final String TAG = "ChangePhoneActivity";


    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.btn_getauth_activity_change_phone)
    Button btnGetAuthCode;

    @InjectView(R.id.et_phone_activity_change_phone)
    EditText etPhone;

    @InjectView(R.id.et_authcode_activity_change_phone)
    EditText etAuthcode;

    @InjectView(R.id.btn_confirm_activity_change_phone)
    Button btnConfirm;

    private Intent getIntent;
    /**
     * Returned by finish; it stays without extras unless bindNewPhoneNumber succeeds.
     */
    private Intent resultIntent;
    /**
     * Supplied by the caller under "key_account_info"; getAuthCode compares its phone and the
     * update success handler writes the new one into it.
     */
    private RetAccountInfo.AccountInfo mAccountInfo;
    private CountDownTimer mTimer;
    private CaptchaGainElement mCaptchaGainElement;
    private CaptchaCheckElement mCaptchaCheckElement;
    private UpdateAccountInfoElement mUpdateAccountInfoElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);

        //IOC注入
        ButterKnife.inject(this);

        //初始化数据
        initData();

        //初始化View
        initView();

        //初始化事件监听
        initEvent();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        getIntent = getIntent();
        resultIntent = new Intent();
        // getAuthCode reads this object's phone without a null check, so the launching intent has
        // to carry this extra.
        mAccountInfo = (RetAccountInfo.AccountInfo) getIntent.getSerializableExtra("key_account_info");
        mCaptchaGainElement = new CaptchaGainElement();
        mCaptchaCheckElement = new CaptchaCheckElement();
        mUpdateAccountInfoElement = new UpdateAccountInfoElement();
        // Login id and token are fixed here; bindNewPhoneNumber sets only the changing fields.
        mUpdateAccountInfoElement.setFixedParams(CacheUtils.getLoginInfo().getId(), CacheUtils.getToken());
    }

    /**
     * 初始化View
     */
    private void initView() {
        ViewUtil.visiable(imgBack);
        tvTitle.setText("更换手机号");
        // Enabled later by the auth-code watcher once that field is non-empty.
        btnConfirm.setEnabled(false);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.img_back_action_bar_top)
    public void back() {
        this.finish();
    }

    /**
     * 下一步按钮
     */
    private boolean checkAuthCode = false;

    @OnClick(R.id.btn_confirm_activity_change_phone)
    public void bindPhone() {

        if (checkAuthCode)
            bindNewPhoneNumber();
        else
            submitAuthCode();
    }

    /**
     * 获取验证码按钮
     */
    @OnClick(R.id.btn_getauth_activity_change_phone)
    public void checkAndGetAuthCode() {
        getAuthCode();
    }

    /**
     * 添加事件监听器
     */
    private void initEvent() {

        // 3 * 60 * 1000 = 180000 ms in 1000 ms ticks; at 179500 ms left, onTick shows 179 followed
        // by the wait text.
        mTimer = new CountDownTimer(3 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btnGetAuthCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.register_getauth_wait));
            }

            @Override
            public void onFinish() {
                // Re-enabled when the countdown ends so a new code can be requested.
                btnGetAuthCode.setEnabled(true);
                btnGetAuthCode.setText(getResources().getString(R.string.register_getauth));
            }
        };


        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code button follows whether the phone field is empty; the number itself
                // is checked only when the button is pressed.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnGetAuthCode.setEnabled(true);
                } else {
                    btnGetAuthCode.setEnabled(false);
                }
            }
        });
        etAuthcode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm follows whether the code field is empty; submitAuthCode checks emptiness
                // again.
                if (!TextUtils.isEmpty(s.toString())) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // Checks run in order: empty, then format via Utils.isMobileNO, then equality with the
        // phone already on the account; each failure shows a toast and sends nothing.
        String newPhone = etPhone.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.shwoBottomToast(this, "请输入正确的手机号!");
        } else if (!Utils.isMobileNO(newPhone)) {
            ToastUtil.shwoBottomToast(this, "请输入正确的手机号!");
        } else if (newPhone.equals(mAccountInfo.getTel())) {
            ToastUtil.shwoBottomToast(this, "已绑定此手机号!");
        } else {
            showLoadingDialog();
            // Disabling the button prevents a second send while the request is pending, and
            // locking the phone field keeps the number that received the code as the one checked
            // and bound later.
            btnGetAuthCode.setEnabled(false);
            // Sends the new number with the fixed second value "1".
            mCaptchaGainElement.setParams(newPhone, "1");
            etPhone.setFocusableInTouchMode(false);
            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCaptchaGainElement, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    dissmissLoadingDialog();
                    ToastUtil.shwoBottomToast(ChangePhoneActivity.this, "验证码已经发送,请注意查收");
                    // The countdown starts only after the server accepts the send, and the button
                    // stays disabled until onFinish.
                    mTimer.start();
                    btnGetAuthCode.setEnabled(false);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the button and phone field are unlocked so the user can edit the
                    // number and try again.
                    btnGetAuthCode.setEnabled(true);
                    etPhone.setFocusableInTouchMode(true);
                    dissmissLoadingDialog();
                    VolleyErrorHelper.handleError(error, ChangePhoneActivity.this, null);
                    // Server status code "101" means the number is already registered; any other
                    // status code gets a generic failure toast.
                    if (VolleyErrorHelper.isUnkonwStatusProblem(error)) {
                        UnkonwStatusException unKnowError = (UnkonwStatusException) error;
                        String code = unKnowError.getCode();
                        if (code.equals("101"))
                            ToastUtil.shwoBottomToast(ChangePhoneActivity.this, "手机号已注册!");
                        else
                            ToastUtil.shwoBottomToast(ChangePhoneActivity.this, "获取验证码失败!");
                    }
                }
            }));
        }
    }


    /**
     * 验证验证码
     */
    private void submitAuthCode() {

        String authCode = etAuthcode.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.shwoBottomToast(this, "请输入验证码!");

        } else {
            // Disabled while the check is in flight and re-enabled on error.
            btnConfirm.setEnabled(false);
            // The phone is read from the field at this moment, which getAuthCode locked after
            // sending the code.
            mCaptchaCheckElement.setParams(etPhone.getText().toString(), authCode);
            showLoadingDialog();
            MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mCaptchaCheckElement, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The loading dialog stays open into the update request, whose two listeners
                    // both dismiss it.
                    checkAuthCode = true;
                    bindNewPhoneNumber();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    dissmissLoadingDialog();
                    VolleyErrorHelper.handleError(error, ChangePhoneActivity.this, "验证码校验失败");
                    btnConfirm.setEnabled(true);
                }
            }));
        }
    }


    /**
     * 绑定新手机号码
     */
    private void bindNewPhoneNumber() {

        // Only the second parameter carries a value, the new phone; the other three are passed as
        // empty strings.
        mUpdateAccountInfoElement.setParams("", etPhone.getText().toString(), "", "");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateAccountInfoElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The local account copy and both result extras are updated before finish so the
                // caller receives them with RESULT_OK.
                mAccountInfo.setTel(etPhone.getText().toString());
                resultIntent.putExtra("result_save_account_info", mAccountInfo);
                resultIntent.putExtra("result_save_phone", etPhone.getText().toString());
                // The overridden finish attaches resultIntent as the result.
                ChangePhoneActivity.this.finish();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(error, ChangePhoneActivity.this, "绑定失败！");
                btnConfirm.setEnabled(true);
            }
        }));
    }


    @Override
    public void onDownloadFinished(String action, int ret, String info) {
    }

    @Override
    public void finish() {
        // RESULT_OK is set even when the user leaves early, so a caller can tell whether the phone
        // changed only from the presence of the extras.
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each element keys its own request, so cancelling per element drops any request still
        // pending when the screen is destroyed.
        MyApplication.getInstance().cancelPendingRequests(mCaptchaGainElement);
        MyApplication.getInstance().cancelPendingRequests(mCaptchaCheckElement);
        MyApplication.getInstance().cancelPendingRequests(mUpdateAccountInfoElement);
        // The timer is cancelled so onTick and onFinish no longer reach the button after the
        // activity is gone.
        if (mTimer != null)
            mTimer.cancel();
    }
}
