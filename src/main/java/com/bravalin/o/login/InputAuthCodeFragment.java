/*
 * Runs the verification-code step of a registration or reset flow that is driven by EventBus
 * RegisterEvents. A fragment-type event with scrollTo 1 delivers the phone number, which fills
 * eleven digit slots and starts a 60-second countdown before resending is offered. An
 * always-emptied EditText feeds typed characters into a four-character buffer shown across four
 * code slots, and a delete-key listener trims that buffer. The next button submits phone and code
 * through Volley; success posts scrollTo 2 events, and the server's wrong-code status turns the
 * slots red. initEvent must run in onCreateView before any event arrives, because it creates the
 * timer that onEvent starts.
 */
package com.bravalin.o.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.LinearLayout;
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
import com.bravalin.o.download.VerifyAuthElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.ViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class InputAuthCodeFragment extends BaseFragment {
    @InjectView(R.id.tv_number1_fragment_input_auth)
    TextView tvNumber1;
    @InjectView(R.id.tv_number2_fragment_input_auth)
    TextView tvNumber2;
    @InjectView(R.id.tv_number3_fragment_input_auth)
    TextView tvNumber3;
    @InjectView(R.id.tv_number4_fragment_input_auth)
    TextView tvNumber4;
    @InjectView(R.id.tv_number5_fragment_input_auth)
    TextView tvNumber5;
    @InjectView(R.id.tv_number6_fragment_input_auth)
    TextView tvNumber6;
    @InjectView(R.id.tv_number7_fragment_input_auth)
    TextView tvNumber7;
    @InjectView(R.id.tv_number8_fragment_input_auth)
    TextView tvNumber8;
    @InjectView(R.id.tv_number9_fragment_input_auth)
    TextView tvNumber9;
    @InjectView(R.id.tv_number10_fragment_input_auth)
    TextView tvNumber10;
    @InjectView(R.id.tv_number11_fragment_input_auth)
    TextView tvNumber11;
    @InjectView(R.id.tv_code1_fragment_input_auth)
    TextView tvCode1;
    @InjectView(R.id.divider1_fragment_input_auth)
    View divider1;
    @InjectView(R.id.tv_code2_fragment_input_auth)
    TextView tvCode2;
    @InjectView(R.id.divider2_fragment_input_auth)
    View divider2;
    @InjectView(R.id.tv_code3_fragment_input_auth)
    TextView tvCode3;
    @InjectView(R.id.divider3_fragment_input_auth)
    View divider3;
    @InjectView(R.id.tv_code4_fragment_input_auth)
    TextView tvCode4;
    @InjectView(R.id.divider4_fragment_input_auth)
    View divider4;
    @InjectView(R.id.tv_error_fragment_input_auth)
    TextView tvError;
    @InjectView(R.id.ll_container_resend_fragment_input_auth)
    LinearLayout resendLayout;
    @InjectView(R.id.tv_count_down_fragment_input_auth)
    TextView tvCountDown;
    @InjectView(R.id.tv_resend_fragment_input_auth)
    TextView tvResend;
    @InjectView(R.id.ed_input_auth_code_fragment_input_auth)
    EditText edInputAuthCode;
    @InjectView(R.id.btn_next_fragment_input_auth)
    Button btnNext;

    /**
     * phoneBuilder is the same object carried by the incoming event and handed on unchanged to the
     * next step; authCodeBuilder holds at most four typed characters and is recreated on every
     * view creation.
     */
    private StringBuilder phoneBuilder, authCodeBuilder;
    /**
     * This is also kept in the arguments Bundle, so a fragment the system re-creates through
     * the no-arg constructor keeps its value.
     */
    private boolean isRegister = true;
    /**
     * Status values picked by showAuthCodeStatus: complete paints the slots yellow, error red,
     * normal white.
     */
    private final int STATUS_COMPLETE = 1;
    private final int STATUS_ERROR = -1;
    private final int STATUS_NORMAL = 0;
    //校验验证码或者重新发送验证码的 网络链接
    private VerifyAuthElement mVerifyAuthElement;
    private GetAuthElement mGetAuthElement;
    private CountDownTimer mTimer;
    /**
     * Set when the error hint is showing, so that the next typed or deleted character fades it out
     * exactly once.
     */
    private boolean isErrorStatus = false;

    /**
     * Sets the flag both on the instance and in the arguments; onCreate reads it back from the
     * arguments, with the current field value as the default.
     */
    public static InputAuthCodeFragment getInstance(boolean isRegister) {
        InputAuthCodeFragment fragment = new InputAuthCodeFragment();
        fragment.isRegister = isRegister;
        Bundle args = new Bundle();
        args.putBoolean("isRegister", isRegister);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRegister = getArguments().getBoolean("isRegister", isRegister);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so by the time events can arrive the views
        // are injected and mTimer exists. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_input_auth_code, container, false);
        // Injection has to come first, since initEvent attaches listeners to edInputAuthCode.
        ButterKnife.inject(this, view);
        initData();
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Focuses the hidden input, then asks for the soft keyboard after a 500 ms delay; the
        // one-shot Timer cancels itself after its single run.
        if (isVisibleToUser) {
            edInputAuthCode.requestFocus();
            final InputMethodManager inputManager = (InputMethodManager) edInputAuthCode.getContext()
                    .getSystemService(getActivity().INPUT_METHOD_SERVICE);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    inputManager.showSoftInput(edInputAuthCode, 0);
                    timer.cancel();
                }
            }, 500);
        }
    }

    private void initData() {
        mVerifyAuthElement = new VerifyAuthElement();
        mGetAuthElement = new GetAuthElement();
    }

    /**
     * Only fragment-type events with scrollTo 1 are handled here. The scrollTo 2 fragment event
     * that this fragment posts itself also reaches this method, and it is ignored.
     */
    public void onEvent(RegisterEvent event) {
        if (event.getEventType() == RegisterEvent.FRAGMENT_EVENT_TYPE && event.getScrollTo() == 1) {
            phoneBuilder = event.getPhoneBuilder();
            // Writes one character per slot; inputPhoneNumber only has slots for indices 0 to 10,
            // so characters after the eleventh are dropped. Each write is wrapped so that one
            // failure does not stop the rest.
            for (int i = 0; i < phoneBuilder.length(); i++) {
                try {
                    inputPhoneNumber(i, phoneBuilder.subSequence(i, i + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            startCountDownThread();
        }
    }

    /**
     * Shows the countdown text and hides the resend row until the timer's onFinish swaps them
     * back.
     */
    private void startCountDownThread() {
        ViewUtil.visiable(tvCountDown);
        ViewUtil.gone(resendLayout);
        mTimer.start();
    }

    private void initView() {

    }

    @OnClick(R.id.btn_next_fragment_input_auth)
    public void nexStep() {
        submitAuthCode();
    }

    @OnClick(R.id.tv_resend_fragment_input_auth)
    public void resendAuthCode() {
        getAuthCode();
    }

    private void initEvent() {
        // A fresh buffer per view means codes typed before a view was destroyed are not carried
        // over.
        authCodeBuilder = new StringBuilder();
        edInputAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The isEmpty guard also catches the second call caused by the s.delete below,
                    // which leaves the field empty.
                    if (!TextUtils.isEmpty(s.toString())) {
                        if (authCodeBuilder.length() < 4) {
                            // Takes only as many characters as the buffer still has room for.
                            // Example: buffer "12", pasted "789" gives end = min(3, 2) = 2, so '7'
                            // and '8' fill slots 3 and 4 and the '9' is dropped.
                            int end = Math.min(s.length(), 4 - authCodeBuilder.length());
                            for (int i = 0; i < end; i++) {
                                authCodeBuilder.append(s.charAt(i));
                                inputAuthCode(authCodeBuilder.length() - 1, s.subSequence(i, i + 1));
                            }
                            // The status is applied after inputAuthCode, so reaching four
                            // characters shows the complete colours even when inputAuthCode has
                            // just reset them to normal.
                            if (authCodeBuilder.length() == 4) {
                                btnNext.setEnabled(true);
                                showAuthCodeStatus(STATUS_COMPLETE);
                            } else {
                                btnNext.setEnabled(false);
                                showAuthCodeStatus(STATUS_NORMAL);
                            }
                        }
                        // Clearing the field keeps each keystroke arriving as new text, and it
                        // also drops any input received while the buffer is already full.
                        s.delete(0, s.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The EditText is always empty, so deleting inside it changes nothing; the delete key is
        // caught here instead.
        edInputAuthCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only and consumes that event; the key-down event returns
                // false.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    delAuthCode();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Runs 60 s and ticks every second. Example: a tick at 59500 ms remaining shows 59 through
        // integer division.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText("大约需要" + millisUntilFinished / 1000 + "s来接受验证码");
            }

            @Override
            public void onFinish() {
                ViewUtil.gone(tvCountDown);
                ViewUtil.visiable(resendLayout);
            }
        };
    }

    private void submitAuthCode() {
        showLoadingDialog();
        // Disabled while the request is in flight so the code cannot be submitted twice; the error
        // path turns it back on, and success moves on to the next step.
        btnNext.setEnabled(false);
        mVerifyAuthElement.setParams(phoneBuilder.toString(), authCodeBuilder.toString());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mVerifyAuthElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                scrollToSetUserFragment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                btnNext.setEnabled(true);
                // Only an UnkonwStatusException carries a server code; other Volley errors go to
                // the generic handler.
                if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    // Code "112" is the only branch that marks the slots as wrong; "113" and any
                    // other code only show a toast.
                    if (unkonwStatusException.getCode().equals("112")) {
                        showErrowAuthCode();//显示验证码错误的提示
                        ToastUtil.shwoBottomToast(getActivity(), "验证码错误,请重新输入");
                    } else if (unkonwStatusException.getCode().equals("113")) {
                        ToastUtil.shwoBottomToast(getActivity(), "验证码超时!");
                    } else {
                        ToastUtil.shwoBottomToast(getActivity(), "验证码校验失败!");
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }
            }
        }));
    }

    /**
     * Posts two events: an activity-type one with scrollTo 2 for the host, then a fragment-type
     * one carrying the same phoneBuilder so the next page receives the number.
     */
    private void scrollToSetUserFragment() {
        RegisterEvent activityEvent = new RegisterEvent(RegisterEvent.ACTIVITY_EVENT_TYPE);
        activityEvent.setScrollTo(2);
        EventBus.getDefault().post(activityEvent);
        RegisterEvent fragmentEvent = new RegisterEvent(RegisterEvent.FRAGMENT_EVENT_TYPE);
        fragmentEvent.setScrollTo(2);
        fragmentEvent.setPhoneBuilder(phoneBuilder);
        EventBus.getDefault().post(fragmentEvent);
    }

    /**
     * The resend text stays disabled until the request ends. The request type is the negation of
     * isRegister, and the phone number is sent with the fixed second parameter "1".
     */
    private void getAuthCode() {
        showLoadingDialog();
        tvResend.setEnabled(false);
        mGetAuthElement.setType(!isRegister);
        mGetAuthElement.setParams(phoneBuilder.toString(), "1");
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mGetAuthElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dissmissLoadingDialog();
                tvResend.setEnabled(true);
                // A successful resend restarts the 60 s countdown and hides the resend row again.
                startCountDownThread();
                ToastUtil.shwoBottomToast(getActivity(), "验证码已发送,请注意查收");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                tvResend.setEnabled(true);
                //需要判断是不是101 错误 即用户已经注册的错误
                if (VolleyErrorHelper.isUnkonwStatusProblem(volleyError)) {
                    UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
                    // Code "101" shows the phone-already-registered toast; every other status code
                    // falls through to the user-not-found toast.
                    if (unkonwStatusException.getCode().equals("101")) {
                        ToastUtil.shwoBottomToast(getActivity(), "手机号已注册");
                    } else {
                        ToastUtil.shwoBottomToast(getActivity(), "用户不存在!");
                    }
                } else {
                    VolleyErrorHelper.handleError(volleyError, getActivity());
                }
            }
        }));

    }

    /**
     * Index i is the slot being filled (0 to 3); other indices match no case and write nothing.
     * Each call first clears any error display through showNormalAuthCode.
     */
    private void inputAuthCode(int i, CharSequence charSequence) {
        showNormalAuthCode();
        switch (i) {
            case 0:
                tvCode1.setText(charSequence);
                break;
            case 1:
                tvCode2.setText(charSequence);
                break;
            case 2:
                tvCode3.setText(charSequence);
                break;
            case 3:
                tvCode4.setText(charSequence);
                break;
        }
    }

    /**
     * Example: buffer "1234" becomes "123", the colours drop from complete back to normal, and
     * slot index 3 (tvCode4) is blanked. On an empty buffer only the next button is disabled.
     */
    private void delAuthCode() {
        btnNext.setEnabled(false);
        if (authCodeBuilder.length() != 0) {
            if (authCodeBuilder.length() > 0 && authCodeBuilder.length() < 5) {
                authCodeBuilder.delete(authCodeBuilder.length() - 1, authCodeBuilder.length());
                // A length of 3 can only be reached here by deleting from 4, that is by leaving
                // the complete state.
                if (authCodeBuilder.length() == 3) {
                    showAuthCodeStatus(STATUS_NORMAL);
                }
                inputAuthCode(authCodeBuilder.length(), "");
            }
        }
    }

    /**
     * Each branch recolours all four code texts and their dividers together; a status value
     * outside the three constants changes nothing.
     */
    private void showAuthCodeStatus(int status) {
        switch (status) {
            case STATUS_COMPLETE:
                tvCode1.setTextColor(getResources().getColor(R.color.yellow_round_btn_normal));
                divider1.setBackgroundResource(R.color.yellow_round_btn_normal);
                tvCode2.setTextColor(getResources().getColor(R.color.yellow_round_btn_normal));
                divider2.setBackgroundResource(R.color.yellow_round_btn_normal);
                tvCode3.setTextColor(getResources().getColor(R.color.yellow_round_btn_normal));
                divider3.setBackgroundResource(R.color.yellow_round_btn_normal);
                tvCode4.setTextColor(getResources().getColor(R.color.yellow_round_btn_normal));
                divider4.setBackgroundResource(R.color.yellow_round_btn_normal);
                break;
            case STATUS_ERROR:
                tvCode1.setTextColor(getResources().getColor(R.color.red_error_auth_code));
                divider1.setBackgroundResource(R.color.red_error_auth_code);
                tvCode2.setTextColor(getResources().getColor(R.color.red_error_auth_code));
                divider2.setBackgroundResource(R.color.red_error_auth_code);
                tvCode3.setTextColor(getResources().getColor(R.color.red_error_auth_code));
                divider3.setBackgroundResource(R.color.red_error_auth_code);
                tvCode4.setTextColor(getResources().getColor(R.color.red_error_auth_code));
                divider4.setBackgroundResource(R.color.red_error_auth_code);
                break;
            case STATUS_NORMAL:
                tvCode1.setTextColor(getResources().getColor(R.color.theme_white));
                divider1.setBackgroundResource(R.color.theme_white);
                tvCode2.setTextColor(getResources().getColor(R.color.theme_white));
                divider2.setBackgroundResource(R.color.theme_white);
                tvCode3.setTextColor(getResources().getColor(R.color.theme_white));
                divider3.setBackgroundResource(R.color.theme_white);
                tvCode4.setTextColor(getResources().getColor(R.color.theme_white));
                divider4.setBackgroundResource(R.color.theme_white);
                break;
        }
    }

    /**
     * Fades tvError in over 800 ms and turns the slots red; the flag lets the next input undo
     * this.
     */
    public void showErrowAuthCode() {
        isErrorStatus = true;
        ViewUtil.visiable(tvError);
        ObjectAnimator.ofFloat(tvError, "alpha", 0f, 1f, 1f)
                .setDuration(800)
                .start();
        showAuthCodeStatus(STATUS_ERROR);
    }

    /**
     * Does nothing unless the error display is showing. Otherwise it fades tvError out over 800
     * ms, and the code slots return to normal colours at once.
     */
    public void showNormalAuthCode() {
        if (isErrorStatus) {
            isErrorStatus = false;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tvError, "alpha", 1f, 0f, 0f).setDuration(800);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to invisible rather than gone, so the error text keeps its space in the
                    // layout.
                    ViewUtil.invisible(tvError);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
            showAuthCodeStatus(STATUS_NORMAL);
        }
    }

    /**
     * Maps a phone digit index 0 to 10 onto tvNumber1 to tvNumber11.
     */
    private void inputPhoneNumber(int i, CharSequence charSequence) {
        switch (i) {
            case 0:
                tvNumber1.setText(charSequence);
                break;
            case 1:
                tvNumber2.setText(charSequence);
                break;
            case 2:
                tvNumber3.setText(charSequence);
                break;
            case 3:
                tvNumber4.setText(charSequence);
                break;
            case 4:
                tvNumber5.setText(charSequence);
                break;
            case 5:
                tvNumber6.setText(charSequence);
                break;
            case 6:
                tvNumber7.setText(charSequence);
                break;
            case 7:
                tvNumber8.setText(charSequence);
                break;
            case 8:
                tvNumber9.setText(charSequence);
                break;
            case 9:
                tvNumber10.setText(charSequence);
                break;
            case 10:
                tvNumber11.setText(charSequence);
                break;
        }
    }

    /**
     * Undoes the view-time setup: the EventBus registration, the injected fields, and the pending
     * Volley requests of both elements.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销事件总线
        EventBus.getDefault().unregister(this);
        //注销视图注解
        ButterKnife.reset(this);
        //取消网络请求
        MyApplication.getInstance().cancelPendingRequests(mVerifyAuthElement);
        MyApplication.getInstance().cancelPendingRequests(mGetAuthElement);
        // Cancelling the timer stops later ticks from writing to released views; initEvent builds
        // a new one when the view is created again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
