/*
 * Collects an 11-digit phone number one character at a time and asks the server to send a
 * verification code to it. Each typed or pasted character moves from the EditText into
 * phoneBuilder and is drawn into one of eleven TextView boxes by inputPhoneNumber, after which the
 * field is emptied; the delete key removes the last character and puts "*" in its box. The button
 * turns on when phoneBuilder reaches 11 characters, and turns off on delete or while a request is
 * out. getAuthCode sends the number through Volley and, on success, posts RegisterEvents on
 * EventBus with scroll target 1. phoneBuilder is created in onCreate, so it outlives the view, and
 * initView redraws it.
 */
package com.bravalin.o.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseFragment;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.GetAuthElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class InputPhoneNumberFragment extends BaseFragment {
    @InjectView(R.id.tv_notice_fragment_input_phone)
    TextView tvNotice;
    @InjectView(R.id.tv_phone_number1_fragment_input_phone)
    TextView tvPhoneNumber1;
    @InjectView(R.id.tv_phone_number2_fragment_input_phone)
    TextView tvPhoneNumber2;
    @InjectView(R.id.tv_phone_number3_fragment_input_phone)
    TextView tvPhoneNumber3;
    @InjectView(R.id.tv_phone_number4_fragment_input_phone)
    TextView tvPhoneNumber4;
    @InjectView(R.id.tv_phone_number5_fragment_input_phone)
    TextView tvPhoneNumber5;
    @InjectView(R.id.tv_phone_number6_fragment_input_phone)
    TextView tvPhoneNumber6;
    @InjectView(R.id.tv_phone_number7_fragment_input_phone)
    TextView tvPhoneNumber7;
    @InjectView(R.id.tv_phone_number8_fragment_input_phone)
    TextView tvPhoneNumber8;
    @InjectView(R.id.tv_phone_number9_fragment_input_phone)
    TextView tvPhoneNumber9;
    @InjectView(R.id.tv_phone_number10_fragment_input_phone)
    TextView tvPhoneNumber10;
    @InjectView(R.id.tv_phone_number11_fragment_input_phone)
    TextView tvPhoneNumber11;
    @InjectView(R.id.ed_input_phone_number_fragment_input_phone)
    EditText edInputPhoneNumber;
    @InjectView(R.id.btn_getauth_fragment_input_phone)
    Button btnGetauth;
    /**
     * Selects the notice text and is passed, negated, to mGetAuthElement.setType. It is set by
     * getInstance or read from the arguments, and otherwise stays true.
     */
    private boolean isRegister = true;
    /**
     * The characters entered so far, never more than 11. It is what getAuthCode sends and what the
     * fragment event hands on.
     */
    private StringBuilder phoneBuilder;
    private GetAuthElement mGetAuthElement;

    public InputPhoneNumberFragment() {
    }

    /**
     * isRegister is also kept in the arguments, so a fragment that the system recreates keeps it.
     * It defaults to true when the no-arg constructor is used.
     */
    public static InputPhoneNumberFragment getInstance(boolean isRegister) {
        InputPhoneNumberFragment instance = new InputPhoneNumberFragment();
        instance.isRegister = isRegister;
        Bundle args = new Bundle();
        args.putBoolean("isRegister", isRegister);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null after the no-arg constructor, and then the field default stays. The
        // current value is also the fallback when the key is missing.
        if (getArguments() != null) {
            isRegister = getArguments().getBoolean("isRegister", isRegister);
        }
        phoneBuilder = new StringBuilder();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_input_phone_number, container, false);
        // Order matters: inject must fill the view fields before initView and initEvent touch
        // them, and initData creates mGetAuthElement before any click can use it.
        ButterKnife.inject(this, view);
        initData();
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the EditText so keystrokes reach its watcher and key listener. The soft
        // keyboard is requested 500 ms later, and cancel after the single run stops the Timer's
        // thread.
        edInputPhoneNumber.requestFocus();
        final InputMethodManager inputManager = (InputMethodManager) edInputPhoneNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager.showSoftInput(edInputPhoneNumber, 0);
                timer.cancel();
            }
        }, 500);
    }

    private void initData() {
        // One element serves every request from this fragment and is also what onDestroyView
        // passes to cancelPendingRequests.
        mGetAuthElement = new GetAuthElement();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        if (isRegister)
            tvNotice.setText(R.string.notice_input_phone);
        else
            tvNotice.setText(R.string.notice_input_phone_registered);
        // A view made again, e.g. when the pager comes back to this page, shows the digits kept.
        for (int i = 0; i < phoneBuilder.length(); i++) {
            inputPhoneNumber(i, phoneBuilder.subSequence(i, i + 1));
        }
        // Example: a rebuilt view with 11 kept characters gets an enabled button at once; with 10
        // it stays disabled until another digit arrives.
        btnGetauth.setEnabled(phoneBuilder.length() == 11);
    }

    @OnClick(R.id.btn_getauth_fragment_input_phone)
    public void getAuth() {
        getAuthCode();
    }

    private void initEvent() {
        edInputPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Clearing the field at the end fires this method again with empty text, and
                    // this check makes that second call do nothing.
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Typed or pasted digits are taken one at a time. Once 11 digits are
                        // held, further input is dropped but still cleared from the field.
                        for (int i = 0; i < s.length() && phoneBuilder.length() < 11; i++) {
                            phoneBuilder.append(s.charAt(i));
                            // Set after each append, so once the loop ends it matches the final
                            // length. Example: with 3 characters held, pasting 14 appends 8, fills
                            // boxes 4 to 11 and ends with the button enabled; the last 3 are
                            // dropped.
                            if (phoneBuilder.length() == 11) {
                                btnGetauth.setEnabled(true);
                            } else {
                                btnGetauth.setEnabled(false);
                            }
                            // The box index comes from phoneBuilder's new last position, not from
                            // i, because characters already held decide where new ones land.
                            inputPhoneNumber(phoneBuilder.length() - 1, s.subSequence(i, i + 1));
                        }
                        s.delete(0, s.length());
                    }
                } catch (Exception e) {
                    // A failure is only printed. phoneBuilder keeps whatever was appended before
                    // it, and the field may keep its text.
                    e.printStackTrace();
                }
            }
        });
        edInputPhoneNumber.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the delete key removes a character and is consumed. The
                // press returns false and goes to the EditText, whose text is normally already
                // empty.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        delPhoneNumber();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void getAuthCode() {
        showLoadingDialog();
        btnGetauth.setEnabled(false);//多次请求一次网络或还没获取验证码前，将监听器取消
        // The type is the opposite of isRegister. The number is phoneBuilder's text at this
        // moment, and the second parameter is the fixed "1".
        mGetAuthElement.setType(!isRegister);
        mGetAuthElement.setParams(phoneBuilder.toString(), "1");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                // Two events go out, one of each type, both with scroll target 1. Only the
                // fragment event carries phoneBuilder, and it hands over the builder object itself
                // rather than a string of it.
                RegisterEvent event = new RegisterEvent(RegisterEvent.ACTIVITY_EVENT_TYPE);
                event.setScrollTo(1);
                EventBus.getDefault().post(event);
                RegisterEvent fragmentEvent = new RegisterEvent(RegisterEvent.FRAGMENT_EVENT_TYPE);
                fragmentEvent.setPhoneBuilder(phoneBuilder);
                fragmentEvent.setScrollTo(1);
                EventBus.getDefault().post(fragmentEvent);
                ToastUtil.shwoBottomToast(getActivity(), "验证码已发送,请注意查收");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // Re-enabled on any failure so the user can retry, whatever the length of
                // phoneBuilder has become meanwhile.
                btnGetauth.setEnabled(true);
                if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                    UnkonwStatusException e = (UnkonwStatusException) volleyError;
                    // An unknown-status error with code "101" gets one message, and every other
                    // code of that kind gets the other. All remaining errors go to
                    // VolleyErrorHelper.
                    if (e.getCode().equals("101")) {
                        ToastUtil.shwoBottomToast(getActivity(), "手机号已注册");
                    } else {//用户不存在登录
                        ToastUtil.shwoBottomToast(getActivity(), "用户不存在!");
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }
            }
        }));
    }

    private void inputPhoneNumber(int position, CharSequence number) {
        // Position 0 maps to box 1 and position 10 to box 11. Any other position matches no case
        // and changes nothing.
        switch (position) {
            case 0:
                tvPhoneNumber1.setText(number);
                break;
            case 1:
                tvPhoneNumber2.setText(number);
                break;
            case 2:
                tvPhoneNumber3.setText(number);
                break;
            case 3:
                tvPhoneNumber4.setText(number);
                break;
            case 4:
                tvPhoneNumber5.setText(number);
                break;
            case 5:
                tvPhoneNumber6.setText(number);
                break;
            case 6:
                tvPhoneNumber7.setText(number);
                break;
            case 7:
                tvPhoneNumber8.setText(number);
                break;
            case 8:
                tvPhoneNumber9.setText(number);
                break;
            case 9:
                tvPhoneNumber10.setText(number);
                break;
            case 10:
                tvPhoneNumber11.setText(number);
                break;
        }
    }

    private void delPhoneNumber() {
        // Disabled first, even when empty, because after any deletion fewer than 11 characters
        // remain.
        btnGetauth.setEnabled(false);
        if (phoneBuilder.length() == 0)
            return;
        if (phoneBuilder.length() > 0 && phoneBuilder.length() < 12) {
            // Example: with 11 characters held, the last one is removed, the length drops to 10,
            // and box 11 (position 10) shows "*" again.
            phoneBuilder.delete(phoneBuilder.length() - 1, phoneBuilder.length());
            inputPhoneNumber(phoneBuilder.length(), "*");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the view fields that the request callbacks use. Afterwards, requests for
        // mGetAuthElement still pending in the application queue are cancelled.
        ButterKnife.reset(this);
        MyApplication.getInstance().cancelPendingRequests(mGetAuthElement);
    }
}
