/*
 * Shows a pass code as a QR image plus numeric text, counts down how long the screen stays open,
 * and reacts to pushed open-door results. onCreate binds views and builds state, then checks
 * LoginModel: while loading or offline it registers a listener, and when logged out it hands off
 * to login. GenerateCodeUtil reports each new key; the key is encoded, drawn to a bitmap off the
 * main thread by DrawPassCodeTask, and reported through refreshPassCode. Messages on the
 * CodeConnectUtil connection set the active time or show success or failure. On success a label
 * fades in, a Handler fades it out two seconds later, and the end of that fade returns to
 * HomeActivity.
 */
package com.bravalin.o.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bravalin.o.BaseNormalAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.PassCodePushModel;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.dialog.NoPassJurisdictionDialog;
import com.bravalin.o.download.QRInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.passphrase.CodeConnectUtil;
import com.bravalin.o.passphrase.EncodeUtil;
import com.bravalin.o.passphrase.GenerateCodeUtil;
import com.bravalin.o.passphrase.PassCodeRefreshElement;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.qrcode.EncodingHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

public class ShowPassCodeActivity extends BaseNormalAppCompatActivity {
    private static final String TAG = "ShowPassCodeActivity";
    /**
     * 加载状态
     */
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    /**
     * 二维码图片
     */
    @InjectView(R.id.iv_qrcode_activity_show_passcode)
    ImageView ivQrcode;
    /**
     * 动态码
     */
    @InjectView(R.id.tv_code_activity_show_passcode)
    TextView tvCode;
    /**
     * 有效期
     */
    @InjectView(R.id.tv_definite_time_activity_show_passcode)
    TextView tvDefiniteTime;
    /**
     * 灰度gif条
     */
    @InjectView(R.id.iv_gif_activity_show_passcode)
    ImageView ivGif;
    /**
     * Shows the remaining seconds followed by an apostrophe; the close countdown built in
     * DrawPassCodeTask updates it.
     */
    @InjectView(R.id.tv_count_down_activity_show_passcode)
    TextView tvCountDown;
    @InjectView(R.id.iv_finish_activity_show_passcode)
    ImageView ivFinish;
    /**
     * 主界面容器
     */
    @InjectView(R.id.layout_ui_container)
    LinearLayout mUiContainer;
    /**
     * 底部提示
     */
    @InjectView(R.id.container_bottom_activity_show_passcode)
    View bottomContainer;
    /**
     * 动画四个对角线
     */
    @InjectView(R.id.iv_star1)
    ImageView ivStar1;
    @InjectView(R.id.iv_star2)
    ImageView ivStar2;
    @InjectView(R.id.iv_star3)
    ImageView ivStar3;
    @InjectView(R.id.iv_star4)
    ImageView ivStar4;

    /**
     * Created and started once, when the first QR bitmap is shown; its onFinish returns to home.
     * It is cancelled when the success fade-out ends and again in onDestroy.
     */
    private CountDownTimer closeActivityCountDownTimer;
    /**
     * 动画容器
     */
    @InjectView(R.id.rl_animation)
    RelativeLayout animationLayout;
    /**
     * 通行成功提示
     */
    @InjectView(R.id.tv_pass_success)
    TextView tvPassSuccess;
    /**
     * Passed with the activity to Utils.getDip to set the size of the QR bitmap made in
     * DrawPassCodeTask.
     */
    private static final int X = 180;
    private RetCertificate.CertificateInfo mCertificateInfo;

    private AnimationDrawable animationDrawable;
    private QRInfoElement mQrInfoElement;

    private String mPassCode;

    /**
     * Stays true until the first non-null QR bitmap is shown. This keeps the close countdown from
     * being created again when later key changes redraw the code.
     */
    private boolean startTime = true;

    private String soketUri;
    private WebSocketConnection mConnection;
    private WebSocketHandler webSocketHandler;
    /**
     * Removes itself first, so each registration fires once. On a full login it re-encodes
     * whatever mPassCode holds, redraws the QR and restarts the CodeConnectUtil connection with
     * type 0. On an offline login it re-adds itself to wait for a further change. In any other
     * state it goes to login.
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {// 初始化监听器
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                String code = EncodeUtil.encodeKey(CacheUtils.getUserId(), mPassCode, "A", CacheUtils.getAppVersion());
                LogUtils.e("CODE2", "pass code encoded");
                new DrawPassCodeTask().execute(code);
                CodeConnectUtil.getInstance().closeConnection();
                CodeConnectUtil.getInstance().setCodeType(0);
                CodeConnectUtil.getInstance().openConnection();
            } else if (LoginModel.getInstance().isOfflineLogin()) {
                LoginModel.getInstance().addLoginStatusChangedListener(listener);
            } else {
                goLoginActivity();
            }
        }
    };
    /**
     * Seconds the code stays active. A "connect" push sets it; otherwise getActiveTime falls back
     * to the saved value and then to 60.
     */
    private int countDownNumber = 0;

    /**
     * Set to false only by a refresh tap. The next refreshPassCode reads it, resets it to true and
     * shows the "updated" toast for that one request.
     */
    private boolean isAuto = true;

    /**
     * 回首页标记
     **/
    private boolean alreadSartActivity = false;

    /**
     * Created once in initData with type "2" and reused for every failed open, so repeated
     * failures update the same dialog.
     */
    private NoPassJurisdictionDialog openFailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pass_code);
        // Must follow setContentView so the required views exist. initData then reads ivGif's
        // drawable and initAnimation targets tvPassSuccess, and both need the injected fields.
        ButterKnife.inject(this);
        // Must run before animationDrawable.start below, because it is what assigns
        // animationDrawable.
        initData();
        initView();
        initAnimation();
        initEvent();

        animationDrawable.start();
        // The login state decides what happens next. Loading or offline registers the listener and
        // continues setup; logged-in continues directly. Any other state goes to login and returns
        // before key generation or the connection starts.
        if (LoginModel.getInstance().isLoading()) {// 异步登陆
            LogUtils.e("LG", "isLoading");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
        } else if (LoginModel.getInstance().isLogin()) {
            LogUtils.e("LG", "isLogin");

        } else if (LoginModel.getInstance().isOfflineLogin()) {
            LogUtils.e("LG", "isOfflineLogin");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
        } else {// 未登陆
            LogUtils.e("LG", "isFailed");
            goLoginActivity();
            return;
        }
        // Each new key is stored in mPassCode and encoded with the user id, "A" and the app
        // version. It is drawn as a QR asynchronously and then reported to the server by
        // refreshPassCode.
        GenerateCodeUtil.updatePassCode(new GenerateCodeUtil.PassCodeChangedListener() {
            @Override
            public void onPassCodeChanged(String key) {
                mPassCode = key;
                String code = EncodeUtil.encodeKey(CacheUtils.getUserId(), mPassCode, "A", CacheUtils.getAppVersion());
                LogUtils.e("CODE", "pass code encoded");
                new DrawPassCodeTask().execute(code);
                refreshPassCode();
            }
        });
        //开启长连接
        CodeConnectUtil.getInstance().setCodeType(0);
        // Failures, and closes with bySelf false, call tryReconnection; a close made locally does
        // not.
        CodeConnectUtil.getInstance().setCodeConnectListener(new CodeConnectUtil.CodeConnectListener() {
            @Override
            public void onFailed() {
                LogUtils.e("CODE", "onFailed");
                CodeConnectUtil.getInstance().tryReconnection();
            }

            @Override
            public void onClose(boolean bySelf) {
                LogUtils.e("CODE", "onClose:" + bySelf);
                if (!bySelf) {
                    CodeConnectUtil.getInstance().tryReconnection();
                }
            }

            @Override
            public void onTextMessage(String payload) {
                LogUtils.e("CODE", "onTextMessage:" + payload);
                // Parse or field-access failures, such as a push with no act, end in the catch and
                // are only printed, so a malformed push leaves the screen as it was.
                try {
                    if (!TextUtils.isEmpty(payload)) {
                        // A non-empty payload marks the connection as working and stops the
                        // timeout timer.
                        openWebSocketSuccess = true;
                        webSocketTimeOutCountDownTimer.cancel();
                    }
                    Gson gson = new Gson();
                    PassCodePushModel passCodePushModel = gson.fromJson(payload,
                            PassCodePushModel.class);
                    if (passCodePushModel.getAct().equals(
                            "connect")) {
                        // The active time is stored by setActiveTime. It changes the on-screen
                        // countdown only if it arrives before the first QR bitmap is shown,
                        // because the countdown is created just once.
                        countDownNumber = passCodePushModel.getActiveTime();
                        setActiveTime(countDownNumber);

                    } else if (passCodePushModel.getAct().equals(
                            "openDoor")) {
                        // On "000" the connection is closed, the pushed description is faded in,
                        // and message 100 is posted for 2000 ms later to start the fade-out. Any
                        // other code forces a new key and shows the description in openFailDialog.
                        if (passCodePushModel.getCode().equals("000")) {
                            CodeConnectUtil.getInstance().closeConnection();
                            ViewUtil.visiable(tvPassSuccess);
                            tvPassSuccess.setText(passCodePushModel.getDescribe());
                            passSuccessInAnimator.start();
                            //两秒钟消失
                            mHandler.sendEmptyMessageDelayed(100, 2000);
                            Utils.callVibrate(ShowPassCodeActivity.this);
                        } else {
                            LogUtils.i("ShowPassCodeActivity", "开门失败");
                            GenerateCodeUtil.updateForce();
                            openFailDialog.setInfo(passCodePushModel.getDescribe());
                            openFailDialog.show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        CodeConnectUtil.getInstance().openConnection();
    }

    /**
     * Starts the timeout timer before connecting to soketUri with webSocketHandler. If connect
     * throws, the screen falls back to the locally stored code through showOfflineCode.
     */
    private void opConnection() {
        webSocketTimeOutCountDownTimer.start();
        LogUtils.i(TAG, "soketUri: connecting");
        try {
            mConnection.connect(soketUri, webSocketHandler);
        } catch (WebSocketException e) {
            e.printStackTrace();
            showOfflineCode();
        }

    }

    /**
     * Set by onPause and checked by onResume. Returning after a pause forces a new key through
     * updateForce; the first onResume after onCreate does not.
     */
    private boolean isStoped;

    @Override
    public void onResume() {
        super.onResume();
        if (isStoped) {
            GenerateCodeUtil.updateForce();
        }
        isStoped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isStoped = true;
    }

    /**
     * Multiplied by 1000 for the timeout timer, so 3 gives a 3000 ms countdown that ticks every
     * second.
     */
    private int webSocketTimeOutCount = 3;// 长连接超时为3秒
    /**
     * Holds the same value as message id 100, which is posted and handled as a literal in
     * mHandler.
     */
    private final int passAnimationTag = 100;
    private boolean openWebSocketSuccess;
    private CountDownTimer webSocketTimeOutCountDownTimer;
    /**
     * 开门成功动画
     */
    private ValueAnimator passSuccessInAnimator;
    private ValueAnimator passSuccessOutAnimator;
    /**
     * Both fade animators run for this many milliseconds.
     */
    private int passSuccessDuration = 1000;

    private void initView() {
        // Raises the success label above its siblings so the fade is not covered by other views.
        tvPassSuccess.bringToFront();
    }

    private void initData() {
        mQrInfoElement = new QRInfoElement();
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        String path = ConfigUtils.SERVER_PASS_CODE_PUSH;
        mConnection = new WebSocketConnection();
        StringBuilder uriBuilder = new StringBuilder();
        // Builds the push URI as SERVER_PASS_CODE_PUSH + "/01/" + the cached token.
        uriBuilder.append(path).append("/").append("01").append("/").append(CacheUtils.getToken());
        soketUri = uriBuilder.toString();

        openFailDialog = new NoPassJurisdictionDialog(this);
        openFailDialog.setType("2");

        //接收参数
        if (getIntent().hasExtra("key_show_update_dialog")) {
            showUpdateDialog = getIntent().getBooleanExtra("key_show_update_dialog", true);
        }

    }


    private void initAnimation() {
        //开门成功动画
        passSuccessInAnimator = ObjectAnimator.ofFloat(tvPassSuccess, "alpha", 0f, 1f, 1f);
        passSuccessInAnimator.setDuration(passSuccessDuration);
        passSuccessOutAnimator = ObjectAnimator.ofFloat(tvPassSuccess, "alpha", 1f, 0f, 0f);
        passSuccessOutAnimator.setDuration(passSuccessDuration);
        passSuccessOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtil.gone(tvPassSuccess);
                if (closeActivityCountDownTimer != null) {
                    closeActivityCountDownTimer.cancel();
                }
                gotoHomeActivity();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private boolean showUpdateDialog = true;

    /**
     * Moves the view from (x1, y1) to (x2, y2) over duration ms at a linear rate, with both axes
     * repeating forever. The caller must start the returned set.
     */
    private AnimatorSet getAnimatorSet(ImageView target, float x1, float x2, float y1, float y2, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animator1 = ObjectAnimator.ofFloat(target, "translationX", x1, x2);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        ValueAnimator animator2 = ObjectAnimator.ofFloat(target, "translationY", y1, y2);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (mLoadStateView.isLoading()) {
            return;
        }
    }

    /**
     * 底部提示点击进入首页
     */
    @OnClick(R.id.iv_finish_activity_show_passcode)
    public void gotoHomeActivity() {
        // Returns early on a rapid repeat and once a switch has begun. This lets the countdown,
        // back key, close button and fade-out all call here without opening HomeActivity twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (alreadSartActivity) {
            return;
        }
        dimissDialog();
        alreadSartActivity = true;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("key_show_update_dialog", showUpdateDialog);
        //退出所有其他activity
        ActivityUtils.getInstance().exitAllExcept(this);
        startActivity(intent);
        finish();

    }

    private void initEvent() {
        // Handles the socket opened by opConnection. Unlike the CodeConnectUtil listener, it
        // chooses the success text by passType and handles code "001" separately from other
        // failures.
        webSocketHandler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                LogUtils.e(TAG, "打开长连接>>>>>>");
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                LogUtils.e(TAG, "<<<<<<关闭长连接,code:" + code + ",reason:" + reason);
                // onDestroy sets closeConnectionBySelf before disconnecting, so a local close
                // leaves the timer running as it was.
                if (!closeConnectionBySelf) {
                    webSocketTimeOutCountDownTimer.cancel();
                }

            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                LogUtils.i(TAG, "<<<<<<收到推送>>>>>>,内容为:" + payload);
                try {
                    if (!TextUtils.isEmpty(payload)) {
                        openWebSocketSuccess = true;
                        webSocketTimeOutCountDownTimer.cancel();
                    }
                    Gson gson = new Gson();
                    PassCodePushModel passCodePushModel = gson.fromJson(payload,
                            PassCodePushModel.class);
                    if (passCodePushModel.getAct().equals(
                            "connect")) {

                    } else if (passCodePushModel.getAct().equals(
                            "openDoor")) {
                        if (passCodePushModel.getCode().equals("000")) {
                            String passType = passCodePushModel.getPassType();
                            if (!TextUtils.isEmpty(passType)) {
                                // "01060405" and "01060406" each select their own resource string.
                                // Any other non-empty passType starts no fade-in, but message 100
                                // is still posted below.
                                if (passType.equals("01060405")) {
                                    ViewUtil.visiable(tvPassSuccess);
                                    tvPassSuccess.setText(getString(R.string.enter_pass_success));
                                    passSuccessInAnimator.start();
                                } else if (passType.equals("01060406")) {
                                    ViewUtil.visiable(tvPassSuccess);
                                    tvPassSuccess.setText(getString(R.string.exit_pass_success));
                                    passSuccessInAnimator.start();
                                }
                            } else {
                                tvPassSuccess.setText(getString(R.string.pass_success));
                                passSuccessInAnimator.start();
                            }
                            //两秒钟消失
                            mHandler.sendEmptyMessageDelayed(100, 2000);
                            Utils.callVibrate(ShowPassCodeActivity.this);
                        } else if (passCodePushModel.getCode().equals("001")) {
                            //开门无权限
                            openFailDialog.setInfo(passCodePushModel.getDescribe());
                            openFailDialog.show();
                        } else {
                            LogUtils.i(TAG, "开门失败");
                            // Every code other than "000" and "001" gets a new single-button
                            // dialog, built on the application context, that shows the pushed
                            // description.
                            BaseConfirmDialog confirmDialog = new BaseConfirmDialog(getApplicationContext());
                            confirmDialog.setSingleButton(getString(R.string.btn_i_konw));
                            confirmDialog.setConfirmTitle("");
                            confirmDialog.setConfirmInfo(passCodePushModel.getDescribe());
                            confirmDialog.show();

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Runs for webSocketTimeOutCount seconds with one-second ticks; onTick only logs the whole
        // seconds left.
        webSocketTimeOutCountDownTimer = new CountDownTimer(webSocketTimeOutCount * 1000,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d(TAG, "长连接超时剩余时间:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (!openWebSocketSuccess) {
                }
            }
        };

    }

    /**
     * Shows the loading state and requests certificate info with the cached token. On success it
     * copies the audit description into the login info and shows the QR; on error it shows the
     * network-fail state and the bottom hint.
     */
    @Deprecated
    private void getPassCodeQrInfo() {
        mLoadStateView.loading();
        mQrInfoElement.setFixedParams(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(
                new GsonRequest<RetCertificate.CertificateInfo>(mQrInfoElement,
                        RetCertificate.CertificateInfo.class, TAG,
                        new Response.Listener<RetCertificate.CertificateInfo>() {
                            @Override
                            public void onResponse(RetCertificate.CertificateInfo certificateInfo) {
                                CacheUtils.getLoginInfo().setAuditDesc(certificateInfo.getAuditDesc());
                                mCertificateInfo = certificateInfo;
                                showPassCodeUI(true, mCertificateInfo);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleErrorWithoutToast(volleyError, ShowPassCodeActivity.this);
                        showPassCodeUI(false, mCertificateInfo);
                        ViewUtil.visiable(bottomContainer);
                    }
                }));
    }

    /**
     * Success sets the numeric code and draws getQrVal as a QR; failure only switches the load
     * view to its network-fail state.
     */
    private void showPassCodeUI(boolean isSuccess, RetCertificate.CertificateInfo info) {
        if (isSuccess) {
            tvCode.setText(info.getQrNum());
            new DrawPassCodeTask().execute(info.getQrVal());
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    /**
     * Same as the overload above, except that success also writes the expiry text from
     * getLoseTime.
     */
    private void showPassCodeUI(boolean isSuccess, PassCodePushModel pushModel) {
        if (isSuccess) {
            tvCode.setText(pushModel.getQrNum());
            tvDefiniteTime.setText(
                    "有效期至：" + pushModel.getLoseTime()
            );
            new DrawPassCodeTask().execute(pushModel.getQrVal());
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                gotoHomeActivity();
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The null checks let this run from both onDestroy and gotoHomeActivity in any state. It hides
     * a visible success label and closes openFailDialog if it is showing.
     */
    private void dimissDialog() {

        if (tvPassSuccess != null && tvPassSuccess.getVisibility() == View.VISIBLE) {
            ViewUtil.gone(tvPassSuccess);
        }
        if (openFailDialog != null && openFailDialog.isShowing()) {
            openFailDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so a later login change cannot redraw the code or open login for a
        // destroyed screen.
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        GenerateCodeUtil.destroy();

        CodeConnectUtil.getInstance().close();
        // Dropping message 100 keeps the fade-out, whose end calls gotoHomeActivity, from starting
        // after destruction.
        mHandler.removeMessages(100);
        dimissDialog();
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mQrInfoElement);
        if (closeActivityCountDownTimer != null) {
            closeActivityCountDownTimer.cancel();
            closeActivityCountDownTimer = null;
        }
        // The socket is closed only when it is connected. closeConnectionBySelf is set first so
        // webSocketHandler.onClose treats the close as local.
        if (mConnection.isConnected()) {
            closeConnectionBySelf = true;
            mConnection.disconnect();
            mConnection = null;
        }
        animationDrawable.stop();
        animationDrawable = null;
    }

    private boolean closeConnectionBySelf = false;

    /**
     * Puts element 1 of the stored pair in the code text and draws element 0 as the QR, clearing
     * the expiry text. A null result leaves the screen unchanged.
     */
    private void showOfflineCode() {
        String[] codes = Utils.getPassCode(this);
        if (codes != null) {
            tvCode.setText(codes[1]);
            tvDefiniteTime.setText("");
            new DrawPassCodeTask().execute(codes[0]);
        }
    }

    /**
     * Encodes its single string argument into a QR bitmap on a background thread and shows it on
     * the main thread.
     */
    private class DrawPassCodeTask extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... params) {
            String qrVal = params[0];
            Bitmap qrCode = EncodingHandler.createQRCode(qrVal,
                    Utils.getDip(X, ShowPassCodeActivity.this));
            return qrCode;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap changes nothing, so the load view stays as it was.
            if (bitmap != null) {
                ivQrcode.setImageBitmap(bitmap);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUiContainer);
                ViewUtil.visiable(ivQrcode);
                ViewUtil.visiable(bottomContainer);
                // Only the first bitmap starts the countdown. For example, with countDownNumber 0
                // and nothing saved, getActiveTime gives 60, the label reads 60', and after 60000
                // ms onFinish goes home.
                if (startTime) {
                    startTime = false;

                    countDownNumber = getActiveTime();
                    tvCountDown.setText(countDownNumber + "'");
                    closeActivityCountDownTimer = new CountDownTimer(
                            countDownNumber * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvCountDown.setText(millisUntilFinished / 1000
                                    + " '");
                        }

                        @Override
                        public void onFinish() {
                            tvCountDown.setText("0'");
                            gotoHomeActivity();
                        }
                    };
                    closeActivityCountDownTimer.start();
                }

            }
        }
    }

    @OnClick(R.id.btn_help)
    public void help() {
        Intent intent = new Intent(this, PassCodeHelpActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_close)
    public void close() {
        gotoHomeActivity();
    }

    @OnClick(R.id.btn_refresh)
    public void refresh() {
        // Marks the refresh as manual. When the forced key reaches onPassCodeChanged, its
        // refreshPassCode call shows the toast.
        isAuto = false;
        GenerateCodeUtil.updateForce();
    }

    /**
     * Writes the seconds under "TIME" in the "ActiveTime" preferences; commit writes synchronously
     * and reports whether the write succeeded.
     */
    public static boolean saveActiveTime(Context context, int activetime) {
        SharedPreferences sp = context.getSharedPreferences("ActiveTime",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("TIME", activetime);
        return editor.commit();

    }

    /**
     * Returns 0 when nothing has been saved, which getActiveTime treats as unset.
     */
    public static int loadActiveTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ActiveTime",
                MODE_PRIVATE);
        int time = sp.getInt("TIME", 0);
        return time;
    }

    /**
     * Uses the current value if it is positive, else the saved value if positive, else 60, and
     * writes the result back to countDownNumber. For example, current -5 with saved 0 gives 60,
     * and current 0 with saved 45 gives 45.
     */
    private int getActiveTime() {
        if (countDownNumber <= 0) {
            countDownNumber = loadActiveTime(ShowPassCodeActivity.this);
        }
        if (countDownNumber <= 0) {
            countDownNumber = 60;
        }
        return countDownNumber;
    }

    /**
     * A non-positive time still replaces the value in memory but is not saved, so the stored
     * fallback keeps its last positive value.
     */
    private void setActiveTime(int time) {
        countDownNumber = time;
        if (time > 0) {
            saveActiveTime(ShowPassCodeActivity.this, time);
        }

    }


    PassCodeRefreshElement mPassCodeRefreshElement = new PassCodeRefreshElement();

    /**
     * isAuto is copied and reset before the request is sent, so only the request right after a
     * manual tap shows the toast. The response is parsed by mPassCodeRefreshElement; errors go to
     * VolleyErrorHelper.handleError.
     */
    private void refreshPassCode() {
        final boolean auto = isAuto;
        isAuto = true;
        mPassCodeRefreshElement.setParams(mPassCode);
        MyApplication
                .getInstance()
                .addToRequestQueue(
                        new ListStringRequest(mPassCodeRefreshElement,
                                new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {

                                        mPassCodeRefreshElement
                                                .parseResponse(response);

                                        if (!auto) {
                                            ToastUtil.shwoCenterToast(
                                                    ShowPassCodeActivity.this,
                                                    "已更新");
                                        }

                                    }
                                }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(
                                    VolleyError volleyError) {
                                VolleyErrorHelper.handleError(volleyError,
                                        ShowPassCodeActivity.this);

                            }
                        }));

    }

    /**
     * Ignores a rapid repeat call. Otherwise it opens login with key_login_fail_from_main set to
     * true and finishes this screen.
     */
    private void goLoginActivity() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_login_fail_from_main", true);
        startActivity(intent);
        finish();
    }

    /**
     * Message 100, posted 2000 ms after a success push, starts the fade-out whose end returns
     * home. The null check skips the fade if the label field has already been cleared.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if(tvPassSuccess!=null){
                        passSuccessOutAnimator.start();
                    }
                    break;
            }
        }
    };

}
