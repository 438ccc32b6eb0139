/*
 * Shows a door-opening QR code built from a rotating pass code, and reacts to door-open results
 * pushed over a long-lived connection. onCreate binds views, prepares data, animations and
 * handlers, then checks LoginModel: a failed login leaves for LoginActivity, while a loading or
 * offline login registers a listener that redraws the code and reopens the connection once logged
 * in. Each new code from GenerateCodeUtil is encoded with the user id and app version, drawn as a
 * QR bitmap on a background task, and reported to the server. Push messages set the code lifetime
 * or show success or failure; a success text fades in and then out before the screen closes, and a
 * countdown started on the first drawn code closes it when it runs out.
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
import android.view.Window;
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
import com.bravalin.o.BaseNormalActivity;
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
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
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

/**
 * 开门二维码界面
 */
public class PassCodeActivity extends BaseNormalActivity {
    private static final String TAG = "PassCodeActivity";

    /**
     * These fields are filled by ButterKnife.inject in onCreate and set back to null by the
     * injector's reset.
     */
    @InjectView(R.id.layout_loading_status) LoadStateView mLoadStateView;
    @InjectView(R.id.iv_qrcode_activity_show_passcode) ImageView ivQrcode;
    @InjectView(R.id.tv_code_activity_show_passcode) TextView tvCode;
    @InjectView(R.id.tv_definite_time_activity_show_passcode) TextView tvDefiniteTime;
    @InjectView(R.id.iv_gif_activity_show_passcode) ImageView ivGif;
    @InjectView(R.id.tv_count_down_activity_show_passcode) TextView tvCountDown;
    @InjectView(R.id.iv_finish_activity_show_passcode) ImageView ivFinish;
    @InjectView(R.id.layout_ui_container) LinearLayout mUiContainer;
    @InjectView(R.id.container_bottom_activity_show_passcode) View bottomContainer;
    @InjectView(R.id.iv_star1) ImageView ivStar1;
    @InjectView(R.id.iv_star2) ImageView ivStar2;
    @InjectView(R.id.iv_star3) ImageView ivStar3;
    @InjectView(R.id.iv_star4) ImageView ivStar4;
    @InjectView(R.id.rl_animation)RelativeLayout animationLayout;
    @InjectView(R.id.tv_pass_success) TextView tvPassSuccess;

    /**
     * Serves as the request description for the deprecated QR info request and as the tag used to
     * cancel pending requests in onDestroy.
     */
    private QRInfoElement mQrInfoElement;
    private RetCertificate.CertificateInfo mCertificateInfo;
    /**
     * Taken from ivGif's drawable in initData, which assumes that drawable is an
     * AnimationDrawable; it is stopped and released in onDestroy.
     */
    private AnimationDrawable animationDrawable;

    private boolean startTime = true;//标志位：是否需要开始倒计时
    /**
     * Lifetime of the code in seconds; set from a "connect" push and, when not positive, replaced
     * in getActiveTime by the stored value or 60.
     */
    private int countDownNumber = 0;

    private WebSocketConnection mConnection;
    /**
     * Built in initData from the push server base, a fixed segment and the cached token.
     */
    private String soketUri;
    private String mPassCode;//产生的密码
    private WebSocketHandler webSocketHandler;
    //关闭界面的倒计时
    private CountDownTimer closeActivityCountDownTimer;
    //开门失败的对话框
    private NoPassJurisdictionDialog openFailDialog;
    //生成动画的对象
    private ValueAnimator passSuccessInAnimator;

    /**
     * Fade-out of the success text; when it ends, the text is hidden, the close countdown is
     * cancelled and the screen exits.
     */
    private ValueAnimator passSuccessOutAnimator;

    /**
     * 登录状态变化的监听
     */
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(int oldStatus, int newStatus, String message) {
                LoginModel.getInstance().removeLoginStatusChangedListener(listener);
                if (LoginModel.getInstance().isLogin()) {//加载成功
                    // Uses the same encoding arguments as the code-change callback, so both paths
                    // produce QR content in the same format.
                    String temp = EncodeUtil.encodeKey(CacheUtils.getUserId(),mPassCode,"1", CacheUtils.getAppVersion());
                    LogUtils.e("CODE2","pass code encoded");

                    new DrawPassCodeTask().execute(temp);
                    // The connection is closed, given code type 0 and opened again so that it
                    // restarts under the completed login.
                    CodeConnectUtil.getInstance().closeConnection();
                    CodeConnectUtil.getInstance().setCodeType(0);
                    CodeConnectUtil.getInstance().openConnection();
                } else if(LoginModel.getInstance().isOfflineLogin()){//呈离线登陆状态
                    LoginModel.getInstance().addLoginStatusChangedListener(listener);
                } else {//失败
                    goLoginActivity();
                }
            }
    };



    /**
     * The window feature is requested before super.onCreate and setContentView because Android
     * only accepts feature requests before content is added. ButterKnife.inject must come before
     * initData and initAnimation, which read ivGif and tvPassSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);
        ButterKnife.inject(this);
        initData();
        initView();
        initAnimation();
        initEvent();
        // A logged-in state needs no listener; loading and offline states wait for the change
        // through the listener above.
        if(LoginModel.getInstance().isLoading()){
            LogUtils.e("LG", "isLoading");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
        } else if(LoginModel.getInstance().isLogin()){
            LogUtils.e("LG","isLogin");
        } else if(LoginModel.getInstance().isOfflineLogin()){
            LogUtils.e("LG","isOfflineLogin");
            LoginModel.getInstance().addLoginStatusChangedListener(listener);
        } else {
            LogUtils.e("LG", "isFailed");
            // Returning here skips the pass-code generator and connection setup, since the
            // activity is being finished.
            goLoginActivity();
            return;
        }

        //设置更新
        GenerateCodeUtil.updatePassCode(new GenerateCodeUtil.PassCodeChangedListener() {
            @Override
            public void onPassCodeChanged(String code) {//密码变化以后
                mPassCode = code;
                String temp = EncodeUtil.encodeKey(CacheUtils.getUserId(),mPassCode,"1", CacheUtils.getAppVersion());
                LogUtils.e("CODE","pass code encoded");
                new DrawPassCodeTask().execute(temp);
                refreshPassCode();//通知服务器刷新密码
            }
        });
        // The code type is set before the listener and openConnection below, matching the order
        // used in the login listener.
        CodeConnectUtil.getInstance().setCodeType(0);

        CodeConnectUtil.getInstance().setCodeConnectListener(new CodeConnectUtil.CodeConnectListener() {
            @Override
            public void onFailed() {//长连接失败
                LogUtils.e("CODE","onFailed");
                // A failed connection is always retried; a close is retried only when the user did
                // not request it.
                CodeConnectUtil.getInstance().tryReconnection();
            }

            @Override
            public void onClose(boolean isUserRequest) {//关闭长连接
                LogUtils.e("CODE","onClose:"+isUserRequest);
                if(!isUserRequest){//不是主动关闭则重连
                    CodeConnectUtil.getInstance().tryReconnection();
                }
            }

            @Override
            public void onTextMessage(String payload) {//接受到消息推送
                LogUtils.e("CODE","onTextMessage:"+payload);
                try {
                    // Any non-empty payload counts as proof the connection works and stops the
                    // timeout timer.
                    if(!TextUtils.isEmpty(payload)){
                        openWebSocketSuccess = true;
                        webSocketTimeOutCountDownTimer.cancel();
                    }
                    Gson gson = new Gson();
                    // A null result or missing act or code field throws inside this try and is
                    // only printed by the catch below.
                    PassCodePushModel passCodePushModel = gson.fromJson(payload, PassCodePushModel.class);
                    // Positive lifetimes are also saved to preferences through setActiveTime for
                    // later sessions.
                    if(passCodePushModel.getAct().equals("connect")){//这是建立连接以后的一个属性，这个属性包含了激活时间的信息
                        countDownNumber = passCodePushModel.getActiveTime();
                        setActiveTime(countDownNumber);
                    } else if(passCodePushModel.getAct().equals("openDoor")){//这是开门的推送
                        // Code "000" means the door opened: the connection is closed, the text
                        // fades in over 1000 ms, the delayed message at 2000 ms starts the 1000 ms
                        // fade-out, and its end closes the screen at about 3000 ms.
                        if(passCodePushModel.getCode().equals("000")){//如果通过
                            CodeConnectUtil.getInstance().closeConnection();
                            ViewUtil.visiable(tvPassSuccess);
                            tvPassSuccess.setText(passCodePushModel.getDescribe());
                            //启动动画
                            passSuccessInAnimator.start();
                            mHandler.sendEmptyMessageDelayed(PASS_ANIMATION_TAG,2000);
                            //震动
                            Utils.callVibrate(PassCodeActivity.this);
                        } else {//开门失败，强制重新生成密码
                            //下面就是开门失败的错误信息
                            LogUtils.i(TAG,"开门失败");
                            // Any other code forces a new pass code, which then arrives through
                            // the code-change callback, and shows the failure text in the dialog.
                            GenerateCodeUtil.updateForce();
                            openFailDialog.setInfo(passCodePushModel.getDescribe());
                            openFailDialog.show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The connection is opened only after its type and listener are set, so the first messages
        // have a handler.
        CodeConnectUtil.getInstance().openConnection();
    }

    /**
     * Seconds allowed for the connection to deliver a message; 3 gives a 3000 ms timer ticking
     * each second.
     */
    private int webSocketTimeOutCount = 3;//定义的长连接的超时时间
    //定义的长连接的定时器
    private CountDownTimer webSocketTimeOutCountDownTimer;

    /**
     * The timeout timer starts before connect; if connect throws, the locally stored code is shown
     * instead.
     */
    private void opConnection(){
        webSocketTimeOutCountDownTimer.start();
        // Logs the server base constant, not the full soketUri with its token.
        LogUtils.i(TAG,"soketUri:"+ConfigUtils.SERVER_PASS_CODE_PUSH);
        try {
            mConnection.connect(soketUri, webSocketHandler);
        } catch (WebSocketException e) {
            e.printStackTrace();
            showOfflineCode();
        }
    }


    private void initData() {
        mQrInfoElement = new QRInfoElement();

        animationDrawable = (AnimationDrawable) ivGif.getDrawable();//设置动画组件

        // The URI has the form SERVER_PASS_CODE_PUSH + "/01/" + token, using the token cached at
        // this moment.
        mConnection = new WebSocketConnection();
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigUtils.SERVER_PASS_CODE_PUSH)
                .append("/")
                .append("01")
                .append("/")
                .append(CacheUtils.getToken());
        //拼接连接的URI
        soketUri = sb.toString();


        openFailDialog = new NoPassJurisdictionDialog(this);
        openFailDialog.setType("2");
        // The flag keeps its default of true unless the starting intent carries this extra.
        if (getIntent().hasExtra("key_show_update_dialog")) {
            showUpdateDialog = getIntent().getBooleanExtra("key_show_update_dialog",true);
        }
    }

    private void initView() {
        // Raises the success text above its sibling views so it shows over the QR area.
        tvPassSuccess.bringToFront();
    }
    private void initAnimation(){
        // Three alpha keyframes spread over 1000 ms: the text becomes fully opaque by the midpoint
        // and stays so; the fade-out mirrors this.
        passSuccessInAnimator = ObjectAnimator.ofFloat(tvPassSuccess,"alpha",0.0f,1.0f,1.0f);
        passSuccessInAnimator.setDuration(PASS_SUCCESS_DURATION);
        passSuccessOutAnimator = ObjectAnimator.ofFloat(tvPassSuccess,"alpha",1.0f,0.0f,0.0f);
        passSuccessOutAnimator.setDuration(PASS_SUCCESS_DURATION);
        // Only the end of the fade-out matters; the other callbacks do nothing.
        passSuccessOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtil.gone(tvPassSuccess);//隐藏
                if (closeActivityCountDownTimer != null){//倒计时停止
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds, but does not start, a pair of linear translations on X and Y that play together and
     * repeat forever; the duration on the set applies to both. For example, duration 2000 moves
     * the view from the start point to the end point every 2 s, then restarts.
     */
    private AnimatorSet getAnimatorSet(ImageView view, float initPosX, float endPosX, float initPosY, float endPosY, int duration) {
        AnimatorSet set = new AnimatorSet();
        ValueAnimator translateAnimationX = ObjectAnimator.ofFloat(view, "translationX", initPosX, endPosX);
        translateAnimationX.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimationX.setInterpolator(new LinearInterpolator());

        ValueAnimator translateAnimationY = ObjectAnimator.ofFloat(view, "translationY", initPosY, endPosY);
        translateAnimationY.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimationY.setInterpolator(new LinearInterpolator());

        set.playTogether(translateAnimationX, translateAnimationY);
        set.setDuration(duration);

        return set;
    }

    /**
     * Clicks on the loading view are ignored while it is loading; otherwise nothing else happens
     * either.
     */
    @OnClick(R.id.layout_loading_status)
    public void reload() {
        if (mLoadStateView.isLoading()) {
            return;
        }
    }

    /**
     * 退出界面
     */
    @OnClick(R.id.iv_finish_activity_show_passcode)
    public void gotoHomeActivity(){
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
    }
    /**
     * The message id used for the delayed start of the success fade-out.
     */
    private final int PASS_ANIMATION_TAG = 0x64;//延迟消息
    private final int PASS_SUCCESS_DURATION = 1000;//显示开门成功的位图动画
    /**
     * Created when the activity is built, so it runs on the main thread's looper; onDestroy
     * removes pending PASS_ANIMATION_TAG messages, and the null check guards the late case.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case PASS_ANIMATION_TAG:
                    if(tvPassSuccess != null){
                        passSuccessOutAnimator.start();
                    }
                    break;
            }
        }
    };
    private boolean alreadSartActivity = false;
    private boolean showUpdateDialog = true;

    private void initEvent() {
        // Handler for mConnection, passed in by opConnection; it uses the same push format as the
        // CodeConnectUtil listener in onCreate.
        webSocketHandler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                LogUtils.e(TAG,"打开长连接>>>>>>");
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                LogUtils.e(TAG,"<<<<<<关闭长连接,code:"+code+",reason:"+reason);
                // onDestroy sets closeConnectionBySelf before disconnecting, so a self-initiated
                // close leaves the timer untouched here.
                if(!closeConnectionBySelf){//不是自己关闭才去允许定时器停止
                    webSocketTimeOutCountDownTimer.cancel();//当长连接关闭之后
                }
            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                LogUtils.i(TAG,"<<<<<<收到推送>>>>>>,内容为:"+payload);
                try {
                    if(!TextUtils.isEmpty(payload)){
                        openWebSocketSuccess = true;
                        webSocketTimeOutCountDownTimer.cancel();
                    }
                    Gson gson = new Gson();
                    PassCodePushModel passCodePushModel = gson.fromJson(payload, PassCodePushModel.class);
                    if(passCodePushModel.getAct().equals("connect")){//建立连接的消息，此处不处理
                    } else if(passCodePushModel.getAct().equals("openDoor")){//这是开门的推送
                        // An empty passType shows the generic success text; the two known passType
                        // values choose the entry or exit text. Other values set no text, yet the
                        // delayed fade-out and vibration below still run.
                        if(passCodePushModel.getCode().equals("000")){//如果通过，另外还要判断是进门还是出门的标志
                            //如果通过
                            String passType = passCodePushModel.getPassType();
                            if(TextUtils.isEmpty(passType)){
                                tvPassSuccess.setText(getString(R.string.pass_success));
                                passSuccessInAnimator.start();//启动第一个动画
                            } else {//分类是进门还是出门
                                if(passType.equals("01060405")){//进门
                                    ViewUtil.visiable(tvPassSuccess);
                                    tvPassSuccess.setText(getString(R.string.enter_pass_success));
                                    passSuccessInAnimator.start();//启动第一个动画
                                } else if(passType.equals("01060406")){//出门
                                    ViewUtil.visiable(tvPassSuccess);
                                    tvPassSuccess.setText(getString(R.string.exit_pass_success));
                                    passSuccessInAnimator.start();//启动第一个动画
                                }
                            }
                            //延时发布关闭消息
                            mHandler.sendEmptyMessageDelayed(PASS_ANIMATION_TAG,2000);
                            //启动震动
                            Utils.callVibrate(PassCodeActivity.this);
                        } else if (passCodePushModel.getCode().equals("001")){//无权限对话框
                            //下面就是开门失败的错误信息
                            openFailDialog.setInfo(passCodePushModel.getDescribe());
                            openFailDialog.show();
                        } else {//其它错误
                            //使用普通对话框
                            LogUtils.i(TAG,"开门失败");
                            BaseConfirmDialog confirmDialog = new BaseConfirmDialog(getApplicationContext());
                            confirmDialog.setSingleButton(getString(R.string.btn_i_konw));
                            confirmDialog.setConfirmTitle("");
                            confirmDialog.setConfirmInfo(passCodePushModel.getDescribe());
                            confirmDialog.show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        /**
         * 设置长连接超时的自定义定时器
         */
        webSocketTimeOutCountDownTimer = new CountDownTimer(webSocketTimeOutCount*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d(TAG,"长连接超时剩余时间:"+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                if(!openWebSocketSuccess){
                }
            }
        };

    }

    /*****************************
     * 网络请求部分
     ***************************/

    @Deprecated
    private void getPassCodeQrInfo() {

        // Shows the loading state, sets the token on the request description, and queues a Gson
        // request. Success stores the audit description in the cached login info and shows the
        // code; an error is handled without a toast and shows the network failure state.
        mLoadStateView.loading();

        mQrInfoElement.setFixedParams(CacheUtils.getToken());



        MyApplication.getInstance().addToRequestQueue(
                new GsonRequest<RetCertificate.CertificateInfo>(
                        mQrInfoElement,
                        RetCertificate.CertificateInfo.class,
                        TAG,
                        new Response.Listener<RetCertificate.CertificateInfo>() {
                            @Override
                            public void onResponse(RetCertificate.CertificateInfo certificateInfo) {
                                CacheUtils.getLoginInfo().setAuditDesc(certificateInfo.getAuditDesc());

                                mCertificateInfo = certificateInfo;
                                showPassCodeUI(true, mCertificateInfo);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                VolleyErrorHelper.handleErrorWithoutToast(volleyError, PassCodeActivity.this);
                                showPassCodeUI(false, mCertificateInfo);
                            }
                        }));
    }

    /*****************************
     * UI 部分
     ***************************/

    private void showPassCodeUI(boolean newCode, RetCertificate.CertificateInfo certificateInfo) {
        // Shows the QR number and draws its value on success; otherwise switches the loading view
        // to its network failure state.
        if (newCode) {
            tvCode.setText(certificateInfo.getQrNum());
            new DrawPassCodeTask().execute(certificateInfo.getQrVal());
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    /**显示推送返回的密码、有效期和二维码*/
    private void showPassCodeUI(boolean newCode, PassCodePushModel pushModel) {
        if (newCode) {
            tvCode.setText(pushModel.getQrNum());
            new DrawPassCodeTask().execute(pushModel.getQrVal());
            // Unlike the certificate version, this overload also shows the expiry time from the
            // push.
            tvDefiniteTime.setText("有效期至："+pushModel.getLoseTime());
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    /**
     * Renders the QR bitmap off the main thread at 180 dip converted to pixels. onPostExecute runs
     * on the UI thread, swaps the loading view for the QR container, and does nothing when the
     * bitmap is null.
     */
    private class DrawPassCodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String temp = params[0];
            Bitmap bitmap = EncodingHandler.createQRCode(temp, Utils.getDip(180, PassCodeActivity.this));
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (null != bitmap) {//显示生成的二维码
                ivQrcode.setImageBitmap(bitmap);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mUiContainer);
                ViewUtil.visiable(ivQrcode);
                // Only the first successful draw creates and starts the countdown; later redraws
                // after a code change keep it. E.g. a saved lifetime of 45 gives a 45000 ms timer ticking every
                // second.
                if(startTime){//开始倒计时
                    startTime = false;
                    countDownNumber = getActiveTime();
                    tvCountDown.setText(countDownNumber+"'");
                    closeActivityCountDownTimer =
                            new CountDownTimer(countDownNumber*1000,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tvCountDown.setText((millisUntilFinished/1000)+" '");
                                }
                                @Override
                                public void onFinish() {
                                    //倒计时结束，退出界面
                                    tvCountDown.setText("0'");
                                    gotoHomeActivity();
                                }
                            };
                    closeActivityCountDownTimer.start();
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 隐藏所有的对话框
     */
    private void dimissDialog(){
        if(tvPassSuccess != null){
            if(tvPassSuccess.getVisibility() == View.VISIBLE){
                ViewUtil.gone(tvPassSuccess);
            }
        }
        if(openFailDialog!=null){
            if(openFailDialog.isShowing()){
                openFailDialog.dismiss();
            }
        }
    }
    private boolean closeConnectionBySelf = false;
    private boolean openWebSocketSuccess = false;

    @Override
    protected void onDestroy() {
        // Cleanup stops every source of later callbacks: login listener, code generator, push
        // connection, delayed messages, queued requests and the close countdown. startTime is
        // cleared so a QR draw that finishes late cannot start a new countdown.
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        GenerateCodeUtil.destroy();
        CodeConnectUtil.getInstance().close();
        //停止消息
        mHandler.removeMessages(PASS_ANIMATION_TAG);
        dimissDialog();
        super.onDestroy();
        MyApplication.getInstance().cancelPendingRequests(mQrInfoElement);
        startTime = false;
        if (closeActivityCountDownTimer != null) {
            closeActivityCountDownTimer.cancel();
            closeActivityCountDownTimer = null;
        }
        // closeConnectionBySelf is set before disconnect so the handler's onClose knows this close
        // was requested.
        if (mConnection.isConnected()) {
            closeConnectionBySelf = true;
            mConnection.disconnect();
            mConnection = null;
        }
        animationDrawable.stop();
        animationDrawable = null;
    }

    private void showOfflineCode() {
        // The returned array carries the QR content at index 0 and the code text at index 1; null
        // leaves the screen unchanged. No expiry is known offline, so that label is cleared.
        String[] passCodeInfo = Utils.getPassCode(PassCodeActivity.this);
        if (passCodeInfo != null) {
            tvCode.setText(passCodeInfo[1]);
            tvDefiniteTime.setText("");
            new DrawPassCodeTask().execute(passCodeInfo[0]);
        }
    }

    @OnClick(R.id.btn_help)
    public void help() {
        Intent intent = new Intent(this, PassCodeHelpActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_close_new)
    public void close() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
    }

    @OnClick(R.id.btn_refresh)
    public void refresh(){
        GenerateCodeUtil.updateForce();
    }
    @OnClick(R.id.btn_refresh_new)
    public void refresh2(){
        GenerateCodeUtil.updateForce();
    }


    /**************************
     *********保存和读取倒计时**********/
    public static boolean saveActiveTime(Context context,int activetime){
        SharedPreferences sp = context.getSharedPreferences("ActiveTime", 0);
        SharedPreferences.Editor editor =sp.edit();
        editor.putInt("TIME", activetime);
        return editor.commit();
    }

    /**
     * Returns 0 when nothing has been saved, which getActiveTime treats as unset.
     */
    public static int loadActiveTime(Context context){
        SharedPreferences sp= context.getSharedPreferences("ActiveTime", 0);
        return sp.getInt("TIME", 0);
    }

    /**
     * Falls back in two steps. With countDownNumber 0 and a stored 45, the result is 45; with both
     * 0, it is 60.
     */
    private int getActiveTime(){
        if(countDownNumber <= 0){
            countDownNumber = loadActiveTime(this);
        }
        if(countDownNumber<=0){
            countDownNumber = 60;
        }
        return countDownNumber ;
    }

    /**
     * Only positive times are saved; zero or negative ones stay in memory, where getActiveTime
     * later replaces them.
     */
    private void setActiveTime(int time){
        countDownNumber = time;
        if(countDownNumber > 0){
            saveActiveTime(this,time);
        }
    }

    /**
     * One request description reused for every refresh; its parameters are replaced before each
     * request.
     */
    PassCodeRefreshElement mPassCodeRefreshElement = new PassCodeRefreshElement();

    /**
     * Sends the current mPassCode to the server; the response is parsed by the element, and errors
     * go to the shared Volley error handler.
     */
    private void refreshPassCode() {
        mPassCodeRefreshElement.setParams(mPassCode);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mPassCodeRefreshElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        mPassCodeRefreshElement.parseResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        VolleyErrorHelper.handleError(volleyError, PassCodeActivity.this);
                    }
                }));
    }

    private void goLoginActivity() {
        // The fast-click guard ignores repeat calls in quick succession, so the login and offline
        // paths cannot open LoginActivity twice.
        if (!Utils.isFastDoubleClick()) {//启动一个Activity
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("key_login_fail_from_main", true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        }
    }
}
