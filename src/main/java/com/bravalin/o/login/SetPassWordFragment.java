/*
 * Handles the last step of the register/reset flow. The user types a password twice, it is
 * validated and sent as an update for the account number received over EventBus, and then the
 * account logs in automatically and the app opens the home screen. checkPassword drives the
 * sequence: changePassword on the first valid submit, then autoLogin, while changePasswordSuc
 * makes any later tap go straight to login. Login results arrive through a LoginModel listener
 * that removes itself on its first callback. Two empty-field flags, kept current by text watchers,
 * enable or disable the submit button.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.RegisterElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import de.greenrobot.event.EventBus;

public class SetPassWordFragment extends BaseFragment {
    @InjectView(R.id.ed_password_fragment_register_input_pass_word)
    MaterialEditText edPassword;
    @InjectView(R.id.ed_confirm_password_fragment_register_input_pass_word) MaterialEditText edConfirmPassword;
    @InjectView(R.id.btn_register_fragment_register_input_pass_word) Button btnRegister;
    private RegisterElement mRegisterElement;
    private LoginElement mLoginElement;
    /**
     * Set only by onEvent; if no matching event came before submit, it stays null and that null is
     * used in both the update and the login.
     */
    private String mAccount;
    /**
     * Once true, the password fields are disabled and each further submit retries only the login.
     */
    private boolean changePasswordSuc = false;

    /**
     * Removes itself before acting, so each autoLogin call gets one callback; autoLogin adds it
     * again. On success, the confirmed password is saved with the account before leaving the
     * screen.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override public void onLoginStatusChanged(int before, int after, String msg) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                dissmissLoadingDialog();
                Utils.saveAccountInfo(getActivity(), mAccount,
                        edConfirmPassword.getText().toString());
                gotoHomePage();
            } else {
                dissmissLoadingDialog();
                // On failure the button is relabelled and the server's message is shown, leaving
                // the user free to tap again.
                btnRegister.setText("登录");
                ToastUtil.shwoBottomToast(getActivity(), msg);
            }
        }
    };

    public static SetPassWordFragment getInstance() {
        SetPassWordFragment fragment = new SetPassWordFragment();
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register_input_pass_word, container, false);
        // Views must be injected before initView and initEvent touch the password fields.
        ButterKnife.inject(this, root);
        initData();
        initView();
        initEvent();
        return root;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private void initData() {
        mRegisterElement = new RegisterElement();
        mLoginElement = new LoginElement();
    }

    private void initView() {

    }

    @OnClick(R.id.btn_register_fragment_register_input_pass_word)
    public void checkPassword() {
        String password = edPassword.getText().toString();
        String confirm = edConfirmPassword.getText().toString();
        // Lengths 6 to 12 inclusive pass: "abc12" (5) is rejected and "abcdef" (6) is accepted.
        // The confirm field is checked against the same range, then the two values must be equal;
        // a request is made only when all three checks pass.
        if (password.length() < 6 || password.length() > 12 ) {
            ToastUtil.shwoBottomToast(getActivity(),
                                     "密码长度有误，请重新输入");
            edPassword.setError("密码必须由6-12个字符组成");
        } else if (confirm.length() < 6 || confirm.length() > 12 ) {
            edConfirmPassword.setError("密码必须由6-12个字符组成");
            ToastUtil.shwoBottomToast(getActivity(),
                                     "密码长度有误，请重新输入");
        } else if (!password.equals(confirm)) {
            edConfirmPassword.setError("密码两次输入不一致，请重新输入");
        } else {
            if (changePasswordSuc) {
                autoLogin();
            } else{
                changePassword();
            }
        }
    }

    private void initEvent() {
        // Each watcher updates its field's empty flag after every edit, then recomputes whether
        // the button is enabled.
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyPassword = true;
                } else {
                    isEmptyPassword = false;
                }
                updateSubmitBtn();
            }
        });

        edConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isEmptyConfirm = true;
                } else {
                    isEmptyConfirm = false;
                }
                updateSubmitBtn();
            }
        });
    }

    /**
     * Only fragment events for page 2 that carry a phone builder set the account. The photo event
     * posted by the activity has no builder, so it is ignored here.
     */
    public void onEvent(RegisterEvent event) {
        if (event.getEventType() == RegisterEvent.FRAGMENT_EVENT_TYPE &&
            event.getScrollTo() == 2 && event.getPhoneBuilder() != null) {
            mAccount = event.getPhoneBuilder().toString();
        }
    }

    private void changePassword() {
        showLoadingDialog();
        mRegisterElement.setType(true);
        // The confirm field supplies the new password; by this point it equals edPassword, because
        // of the checks in checkPassword.
        mRegisterElement.setParams(mAccount,"",edConfirmPassword.getText().toString(),"1");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mRegisterElement,
                new Response.Listener<String>() {
            // The fields are locked and the flag is set before autoLogin, so a later tap skips the
            // update request.
            @Override public void onResponse(String s) {
                dissmissLoadingDialog();
                ToastUtil.shwoBottomToast(getActivity(),"您已经成功找回密码");
                edPassword.setEnabled(false);
                edConfirmPassword.setEnabled(false);
                changePasswordSuc = true;
                autoLogin();
            }
        }, new Response.ErrorListener() {
            // A failure leaves changePasswordSuc false, so the next valid tap sends the update
            // again.
            @Override public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, getActivity());
            }
        }));
    }

    public void autoLogin() {
        showLoadingDialog();
        mLoginElement.setParams(mAccount,edConfirmPassword.getText().toString());
        // If the package lookup fails, the version is left unset and login still proceeds.
        try {
            String  pkName    = getActivity().getPackageName();
            mLoginElement.setcVersion(getActivity().getPackageManager().getPackageInfo(pkName, 0)
                    .versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is added before login() is called, so a status change fired during that
        // call still reaches it.
        LoginModel.getInstance().addLoginStatusChangedListener(listener);
        LoginModel.getInstance().login(mAccount,edConfirmPassword.getText().toString(),false);
    }

    public void gotoHomePage() {
        ActivityUtils.getInstance().exitAllExcept(getActivity());//关闭除当前activity以外的所有activity
        //跳转到首页
        Intent intent = new Intent(getActivity(),HomeActivity.class);
        startActivity(intent);
        getActivity().finish(); // 当前activity也需要关闭掉
    }

    /**
     * Both flags start true, but updateSubmitBtn runs only after an edit, so the button's state
     * before the first edit comes from the layout.
     */
    private boolean isEmptyPassword = true;
    private boolean isEmptyConfirm = true;
    /**
     * Enabled only when both fields are non-empty; length and equality are checked later, in
     * checkPassword.
     */
    private void updateSubmitBtn() {
        if (isEmptyPassword || isEmptyConfirm) {
            btnRegister.setEnabled(false);
        } else {
            btnRegister.setEnabled(true);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Teardown cancels the pending update request tagged with mRegisterElement and removes the
        // login listener, so no later response reaches the views that reset has nulled.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().cancelPendingRequests(mRegisterElement);
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
    }
}
