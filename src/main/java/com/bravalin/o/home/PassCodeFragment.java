/*
 * Shows the user's pass code as a QR image, keeps it current over a push connection, and also
 * shows parking status and the results of door-open attempts. The singleton CodeConnectUtil
 * carries the connection and GenerateCodeUtil supplies new codes: openConnection registers
 * passCodeChangedListener, which encodes each code, draws it off the main thread with
 * DrawPassCodeTask and posts a refresh request. codeConnectListener turns pushed JSON into
 * PassCodePushModel and passes it to refreshFragment. Lifecycle methods open and close the
 * connection and the generator together, and IRefreshFragment methods such as showView, resetView
 * and reloadFragment switch between the loading, verification and code states. initView must run
 * after the view exists because it builds the timers and animations these callbacks use.
 */
package com.bravalin.o.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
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
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.code.CodeIdentityActivity;
import com.bravalin.o.data.PassCodePushModel;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.dialog.NoPassJurisdictionDialog;
import com.bravalin.o.dialog.NoticeUIT003Dialog;
import com.bravalin.o.dialog.PromptDialog;
import com.bravalin.o.dialog.PromptDialogFailed;
import com.bravalin.o.dialog.TemporaryPassCodeNoticeDialog;
import com.bravalin.o.download.ParkStateElement;
import com.bravalin.o.download.QRInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.callback.IPassListener;
import com.bravalin.o.home.callback.IRefreshFragment;
import com.bravalin.o.invite.InviteActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.parking.ParkingPayActivity;
import com.bravalin.o.passphrase.CodeConnectUtil;
import com.bravalin.o.passphrase.EncodeUtil;
import com.bravalin.o.passphrase.GenerateCodeUtil;
import com.bravalin.o.passphrase.PassCodeRefreshElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.qrcode.EncodingHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketHandler;

/**
 * 通行码页面
 */
public class PassCodeFragment extends BaseFragment implements IRefreshFragment, PromptDialog.OnPromptClickListener,PromptDialogFailed.OnPromptClickListener{

    /**
     * Also the Volley request tag cancelled in onDestroyView, and the event data that onEvent
     * matches.
     */
    private static final String TAG = "PassCodeFragment";
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View uiContainer;
    private PromptDialog mPromptDialog; //身份验证提醒框
    @InjectView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @InjectView(R.id.tv_code)
    TextView tv_code;
    @InjectView(R.id.id_warn)
    LinearLayout lly_warn;
    private PromptDialogFailed mPromptDialogFailed;
    @InjectView(R.id.iv_parking_status)
    ImageView iv_parking_state;
    @InjectView(R.id.id_parking)
    View v_parking;
    @InjectView(R.id.star_container)
    RelativeLayout starLayout;
    @InjectView(R.id.tv_pass_success)
    TextView tvPassSuccess;
    private ImageView ivBackground;
    private CountDownTimer mAnimationTimer;// 动画timer
    private AnimationSet mAnimationSet;// 停车位状况动画

    /**
     * Set by doAnimation and read when mAnimationTimer finishes, to pick the final picture 1, 2 or
     * 3.
     */
    private int mType;// 停车位状况
    private static final String KEY_LOAD_PASSCODE = "key_load_passcode";
    private static final String KEY_VALUE_CERTIFICATTE_INFO = "key_value_certificate_info";
    /**
     * One request element reused for every pass code refresh; refreshPassCode overwrites its
     * params with mPassCode each time.
     */
    PassCodeRefreshElement mPassCodeRefreshElement = new PassCodeRefreshElement();

    /**
     * Restarted by reloadFragment(3) and cancelled on stop, on view destruction and by
     * refreshFragment2; when it runs out it reopens the connection.
     */
    private CountDownTimer reOpenConnectionCountDownTimer;
    /**
     * Message id for the delayed fade-out of the pass success text posted through mHandler.
     */
    private final int passAnimationTag =100;
    private int passSuccessAnimationDuration = 1000;//刷卡成功动画时长
    /**
     * How long the success text stays before fading out: 5 * 1000 = 5000 ms.
     */
    private int tvPassSuccessVisiableDuration = 5 *1000;
    private QRInfoElement mQrInfoElement;
    /**
     * Set as soon as any pushed message arrives; the 5 s timeout tears the connection down only
     * while this is still false.
     */
    private boolean openWebSocketSuccess = false;
    private CountDownTimer webSocketTimeOutCountDownTimer;
    private NoticeUIT003Dialog noticeUIT003Dialog;//温馨提醒
    /**
     * While false, a close reported to webSocketHandler counts as unexpected and leads to
     * offlineCode.
     */
    private boolean closeConnectionBySelf = false;
    private NoPassJurisdictionDialog noPassJurisdictionDialog;//无权限
    /**
     * Shared with ParkStateResponseListener, which parses the parking response into it;
     * onDestroyView also uses it as a request tag.
     */
    ParkStateElement mParkStateElement;//车位信息
    private ValueAnimator passSuccessInAnimator;//刷卡成功入场淡入动画
    private ValueAnimator passSuccessOutAnimator;//刷卡成功入场淡出动画

    private RetCertificate.CertificateInfo mCertificateInfo;
    private String mAccount;
    private String projectPicturePath;
    /**
     * Fallback source for getSaveData when no saved state is passed in.
     */
    private Bundle saveBundle;
    /**
     * Set in onAttach only when the host implements IRefreshFragment; onCreate and inviteVisitor
     * call it without a null check, so the host must implement that interface.
     */
    private IRefreshFragment homeActivity;
    private TemporaryPassCodeNoticeDialog temporaryPassCodeNoticeDialog;
    private WebSocketConnection mConnection;
    private String socketUri;
    private WebSocketHandler webSocketHandler;
    private Gson gson;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the fade-out runs there.
     * The null checks cover a message that arrives after ButterKnife.reset has cleared the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == passAnimationTag) {
                if (tvPassSuccess == null || passSuccessOutAnimator == null) return;
                passSuccessOutAnimator.start();
            }
        }
    };
    /**
     * Set in onStop when the page was visible, so that onResume knows it must reconnect; onResume
     * clears it again.
     */
    private boolean isStoped = false;


    public static PassCodeFragment newInstance(String title) {
        PassCodeFragment fragment = new PassCodeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Only a host that implements IRefreshFragment is kept; with any other host,
            // homeActivity stays null.
            if (activity instanceof IRefreshFragment) {
                homeActivity = (IRefreshFragment) activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the host under position 2, which needs the homeActivity set
        // in onAttach.
        homeActivity.addFragmentListener(2, this);
        mQrInfoElement =new QRInfoElement();
        //身份认证提醒框
        mPromptDialog = new PromptDialog(getActivity());
        mPromptDialog.setOnPromptClickListener(this);
        mPromptDialog.setCanceledOnTouchOutside(false);
        noPassJurisdictionDialog = new NoPassJurisdictionDialog(getActivity());//无权限
        noPassJurisdictionDialog.setType("1");
        temporaryPassCodeNoticeDialog = new TemporaryPassCodeNoticeDialog(getActivity());
        noticeUIT003Dialog = new NoticeUIT003Dialog(getActivity());
        mParkStateElement = new ParkStateElement();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pass_code, container, false);
        // Fills the @InjectView fields and click handlers through PassCodeFragment$$ViewInjector;
        // ButterKnife.reset in onDestroyView undoes this.
        ButterKnife.inject(this, root);
        mPromptDialog.setOnPromptClickListener(this);
        // Delivers HomeRefreshEvent to onEvent; onDestroyView unregisters, so each view creation
        // pairs with one destruction.
        EventBus.getDefault().register(this);
        // The first element of the account info is the account key used to look up the project
        // picture preference.
        String[] user = Utils.getAccountInfo(getActivity());
        mAccount = user[0];
        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(getActivity(), mAccount);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner starts hidden; the alpha animators change only its transparency, so
        // refreshFragment must make it visible before fading it in.
        if (tvPassSuccess!=null)
        ViewUtil.gone(tvPassSuccess);
        // Three keyframes spread evenly over 1000 ms: alpha goes from 0 to 1 in the first 500 ms,
        // then holds at 1.
        passSuccessInAnimator = ObjectAnimator.ofFloat(tvPassSuccess, "alpha",0f, 1f, 1f);
        passSuccessInAnimator.setDuration(passSuccessAnimationDuration);
        // Mirror of the fade-in: alpha goes from 1 to 0 in the first 500 ms and then holds at 0.
        // The end listener then hides the view.
        passSuccessOutAnimator = ObjectAnimator.ofFloat(tvPassSuccess, "alpha", 1f, 0f,0f);
        passSuccessOutAnimator.setDuration(passSuccessAnimationDuration);
        passSuccessOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtil.gone(tvPassSuccess);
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
    public void onStop() {
        super.onStop();
        // Tears down only when this page is the visible one; a hidden page leaves the connection
        // running and isStoped untouched.
        if (getUserVisibleHint()){
            if (reOpenConnectionCountDownTimer != null) {
                reOpenConnectionCountDownTimer.cancel();
            }
            closeConnection();
            isStoped = true;
        }

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // These two views are not injected, so they are looked up here, which needs getView() to
        // be non-null.
        ivBackground = (ImageView) getView().findViewById(R.id.iv_bg_activity_code_indentity);
        Button btn_invite = (Button) getView().findViewById(R.id.btn_invite);
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteVisitor();
            }
        });

        v_parking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parkingPay();
            }
        });
    // initEvent creates the push handler and both timers, and initAnimation creates
    // mAnimationTimer and mAnimationSet; doAnimation and the push callbacks depend on them.
    initEvent();
    initAnimation();
    // The parking area stays hidden until a parking-state response shows it.
    ViewUtil.gone(v_parking);
    // Keeps the pass success text drawn above its sibling views.
    tvPassSuccess.bringToFront();
    }





    /**
     * 根据条件决定显示哪个视图
     */
    @Override
    public void showView(int status) {

        // The cached status picks the branch. "0" shows the identity prompt, or a toast for
        // enterprise accounts, together with the empty verification state. Any other value starts
        // the pass code connection.
        if (CacheUtils.getStatus().equals("0")) {
            ViewUtil.gone(uiContainer);
            ViewUtil.visiable(mLoadStateView);
            if (CacheUtils.isEnterpriseAccount()) {
                ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
            } else if (!mPromptDialog.isShowing()) {
                mPromptDialog.show();
            }
            mLoadStateView.loadEmptyVerification();
        } else {
            getParkingState();
            //进入显示通行码长连接
            CodeConnectUtil.getInstance().setCodeType(1);
            // The listener must be on the shared CodeConnectUtil before openConnection, so that
            // pushed messages reach codeConnectListener.
            CodeConnectUtil.getInstance().setCodeConnectListener(codeConnectListener);
            openConnection();
        }
    }

    /**
     * 恢复视图到默认显示的状态
     */
    @Override
    public void resetView() {
        // The null checks let this run before the views are bound or after they are reset; the
        // connection is closed in every case.
        if (mLoadStateView != null) {
            if (uiContainer != null) {
                ViewUtil.gone(uiContainer);
            }
            ViewUtil.visiable(mLoadStateView);
            mLoadStateView.loading();
        }
        closeConnection();

    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
    }

    /**
     * Builds the push URI, the JSON parser, the socket handler, the 60 s reopen timer and the 5 s
     * timeout timer. For example, with token t the URI is SERVER_PASS_CODE_PUSH followed by
     * "/02/t".
     */
    private void initEvent() {
        mConnection = new WebSocketConnection();
        final StringBuilder builder = new StringBuilder();
        builder.append(ConfigUtils.SERVER_PASS_CODE_PUSH);
        //usertype token
        builder.append("/").append("02");
        builder.append("/").append(CacheUtils.getToken());
        socketUri = builder.toString();
        // codeConnectListener also parses with gson, so it can handle messages only after this
        // line has run.
        gson = new Gson();
        webSocketHandler = new WebSocketHandler() {
            @Override
            public void onOpen() {
                super.onOpen();
                LogUtils.i(TAG, "打开长连接>>>>>>");
            }

            @Override
            public void onClose(int code, String reason) {
                super.onClose(code, reason);
                LogUtils.e(TAG, "<<<<<<关闭长连接,code:" + code + ",reason:" + reason);
                // A close this side did not request cancels the pending timeout and switches to
                // the offline code; a close this side requested is only logged.
                if (!closeConnectionBySelf) {
                    if (webSocketTimeOutCountDownTimer != null) {
                        webSocketTimeOutCountDownTimer.cancel();
                    }
                    offlineCode();
                } else {
                    LogUtils.i(TAG, "onClose:主动断开长连接");
                }
            }

            @Override
            public void onTextMessage(String payload) {
                super.onTextMessage(payload);
                LogUtils.i(TAG, "<<<<<<收到推送>>>>>>,内容为:" + payload);
                // Any message proves the connection works, so the timeout timer is stopped before
                // the payload is even parsed.
                openWebSocketSuccess = true;
                webSocketTimeOutCountDownTimer.cancel();
                // The first message swaps the loading view for the code UI.
                if (mLoadStateView != null && mLoadStateView.getVisibility() == View.VISIBLE) {
                    ViewUtil.gone(mLoadStateView);
                    ViewUtil.visiable(uiContainer);
                }
                // A payload that fails to parse, or has no act value, is logged and dropped.
                try {
                    PassCodePushModel passCodePushModel = gson.fromJson(payload, PassCodePushModel.class);
                    if (passCodePushModel != null) {
                        if (passCodePushModel.getAct().equals("connect")) {
                            //连接成功时,保存params
                            Utils.savePassCode(getActivity(), passCodePushModel.getPrivateVal(), passCodePushModel.getPrivateNum());
                        }
                        // Every parsed message, including connect, goes to refreshFragment under
                        // key_data_refresh_fragment, where its act decides what happens.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("key_data_refresh_fragment", passCodePushModel);
                        refreshFragment(true, bundle);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //60秒后重新建立连接
        reOpenConnectionCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            // Ticks only log the remaining seconds, for example 59000 ms logs 59; only onFinish
            // acts.
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.i(TAG, "millisUntilFinished:" + millisUntilFinished + ",倒计时:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                openConnection();
            }
        };

        // 设置长连接超时
        webSocketTimeOutCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.d(TAG, "长连接超时剩余时间:" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Closes and goes offline only if no message arrived within 5 s; a message that
                // came in earlier has already cancelled this timer.
                if (!openWebSocketSuccess) {
                    closeConnection();
                    offlineCode();
                }
            }
        };
    }

    /**
     * home页刷新事件
     *
     * @param event
     */
    public void onEvent(HomeRefreshEvent event) {
        // Latest-status events are handled only when their data equals TAG, so events meant for
        // other pages are skipped.
        if (event.isPasscodeBackgroundRefresh()) {
            if (ivBackground != null) {
            }
        } else if (event.isRefreshLatestStatus() && event.getEventData().equals(TAG)) {
            getLatestState(3);
        }
    }


    /**
     * 去验证身份
     *
     * @param ok
     */
    @Override
    public void onPromptClick(boolean ok) {
        // Continues only for a confirm that is not a fast repeated tap. Enterprise accounts get a
        // toast, and anyone else gets the identity screen, started with request code 0 so that
        // onActivityResult can rebuild the page.
        if (ok) {
            if (!Utils.isFastDoubleClick()) {
                if (CacheUtils.isEnterpriseAccount()) {
                    ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                } else {
                    Intent intent = new Intent(getActivity(), CodeIdentityActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        }
    }


    /**
     * Reads the certificate from the given state first and falls back to saveBundle; if both are
     * null, mCertificateInfo keeps its current value.
     */
    private void getSaveData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCertificateInfo = (RetCertificate.CertificateInfo) savedInstanceState.getSerializable(KEY_VALUE_CERTIFICATTE_INFO);
        } else if (saveBundle != null) {
            mCertificateInfo = (RetCertificate.CertificateInfo) saveBundle.getSerializable(KEY_VALUE_CERTIFICATTE_INFO);
        }
    }

    /**
     * Shows the loading state, then fetches the certificate with the current token. The request
     * carries TAG, so onDestroyView can cancel it.
     */
    private void getPassCodeQrInfo() {
        if (mLoadStateView != null) {
            if (uiContainer != null) {
                ViewUtil.gone(uiContainer);
            }
            ViewUtil.visiable(mLoadStateView);
            mLoadStateView.loading();
        }
        mQrInfoElement.setFixedParams(CacheUtils.getToken());
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<RetCertificate.CertificateInfo>(mQrInfoElement, RetCertificate.CertificateInfo.class, TAG,
                new Response.Listener<RetCertificate.CertificateInfo>() {
                    @Override
                    public void onResponse(RetCertificate.CertificateInfo certificateInfo) {
                        // The audit description is written to the cached login info before the UI
                        // changes.
                        CacheUtils.getLoginInfo().setAuditDesc(certificateInfo.getAuditDesc());
                        mCertificateInfo = certificateInfo;
                        if (mLoadStateView.getVisibility() == View.VISIBLE) {
                            ViewUtil.gone(mLoadStateView);
                            ViewUtil.visiable(uiContainer);
                        }
                        showPassCodeUI(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are handled without a toast; showPassCodeUI(false) shows the network
                // failure state instead.
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, getActivity());
                showPassCodeUI(false);
            }
        }));
    }

    /**
     * 展示通行码主页
     */
    private void showPassCodeUI(boolean success) {
        // On success with cached status "0" it asks for identity verification. Otherwise it fills
        // the code text and draws the QR from mCertificateInfo, which the caller must have set; a
        // null tv_code after a view reset skips all of this.
        if (success) {
            if (CacheUtils.getStatus().equals("0")) {
                if (!mPromptDialog.isShowing()) {
                    if (CacheUtils.isEnterpriseAccount()) {
                        ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                    } else {
                        mPromptDialog.show();
                    }
                }
                mLoadStateView.loadEmptyVerification();
            } else {
                if (tv_code != null) {
                    tv_code.setText(mCertificateInfo.getQrNum());
                    new DrawPassCodeTask().execute(mCertificateInfo.getQrVal());
                    // INVISIBLE hides the warning but keeps its space, so the layout does not
                    // shift.
                    lly_warn.setVisibility(View.INVISIBLE);

                }

            }
        } else {
            mLoadStateView.loadNetWorkFail();
        }
    }

    /**
     * Encodes a string into a QR bitmap on a worker thread and shows it on the main thread. It is
     * started from showPassCodeUI and from both pass code listeners.
     */
    private class DrawPassCodeTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtils.d(TAG, "绘制通行二维码");
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            String qrVal = params[0];
            Bitmap qrCode = EncodingHandler.createQRCode(qrVal, Utils.getDip(200, getActivity()));
            return qrCode;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // iv_qrcode is null once the view is destroyed, so a late result is dropped.
            if (bitmap != null && iv_qrcode != null) {
                iv_qrcode.setImageBitmap(bitmap);
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(uiContainer);
                lly_warn.setVisibility(View.INVISIBLE);
                // The temporary pass code notice shows once: its preference is cleared right after
                // it shows, and the parking state is then requested.
                if(PreferencesUtils.getTemporaryPassCodeNotice(getActivity())){
                    temporaryPassCodeNoticeDialog.show();
                    PreferencesUtils.putTemporaryPassCodeNotice(getActivity(),false);
                    getParkingState();
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The submitted-materials toast shows once per set flag, because the flag is cleared right
        // after it.
        if(PreferencesUtils.getAddPassArea(getActivity())){
            ToastUtil.shwoBottomToast(getActivity(),"您的资料已经提交，我们会尽快审核");
            PreferencesUtils.putAddPassArea(getActivity(),false);
        }
        // Only a visible page that was stopped reconnects here; status "0" skips this, since that
        // state shows verification and no code.
        if (getUserVisibleHint()&&isStoped) {
            if (!CacheUtils.getStatus().equals("0")) {
                openConnection();
                getParkingState();
            }
            isStoped = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases what the view owned: the connection and code generator, the timers and pending
     * fade-out message, the injected views, queued Volley requests, the EventBus registration, the
     * animations and the prompt dialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CodeConnectUtil.getInstance().close();
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        GenerateCodeUtil.destroy();
        if (reOpenConnectionCountDownTimer != null) {
            reOpenConnectionCountDownTimer.cancel();
        }
        mHandler.removeMessages(passAnimationTag);
        // After this call the injected fields are null, so any late callback has to check them.
        ButterKnife.reset(this);
        if (tvPassSuccess != null && tvPassSuccess.getVisibility() == View.VISIBLE) {
            ViewUtil.gone(tvPassSuccess);
            mHandler.removeMessages(passAnimationTag);
        }
        // Pending requests are cancelled under both tags, the parking element and TAG.
        MyApplication.getInstance().cancelPendingRequests(mParkStateElement);
        MyApplication.getInstance().cancelPendingRequests(TAG);
        EventBus.getDefault().unregister(this);
        if (mAnimationTimer != null) {
            mAnimationTimer.cancel();
        }
        if (mAnimationSet != null && !mAnimationSet.hasEnded()) {
            mAnimationSet.cancel();
        }
        // Clearing the listener before dismissing stops the dialog from calling back into the
        // destroyed view; onCreateView sets it again.
        mPromptDialog.setOnPromptClickListener(null);
        if (mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void addFragmentListener(int position, IRefreshFragment fragment) {
        //No-op
    }

    /**
     * Applies one pushed message. Failure shows the data-failure state and the offline code. On
     * success only act "openDoor" changes anything: code "000" shows the success text, "001" the
     * no-permission dialog, and any other code a confirm dialog with the message text, and each of
     * these forces a new pass code. A bundle without key_data_refresh_fragment shows the empty
     * invitation state.
     */
    @Override
    public void refreshFragment(boolean success, Bundle data) {
        if (!success) {
            if (mLoadStateView != null) {
                mLoadStateView.loadDataFail();
                offlineCode();
            }
        } else {
            if (data.containsKey("key_data_refresh_fragment")) {
                PassCodePushModel passCodePushModel = (PassCodePushModel) data
                        .getSerializable("key_data_refresh_fragment");
                if (passCodePushModel.getAct().equals("connect")) {
                    // 无需处理
                } else if (passCodePushModel.getAct().equals("updateQrVal")) {
                    // 无需处理
                } else if (passCodePushModel.getAct().equals("openDoor")) {
                    if (passCodePushModel.getCode().equals("000")) {
                        GenerateCodeUtil.updateForce();
                        ViewUtil.visiable(tvPassSuccess);
                        tvPassSuccess.setText(passCodePushModel.getDescribe());
                        passSuccessInAnimator.start();
                        // Removing the pending message first restarts the 5000 ms window, so after
                        // two quick successes the text fades 5 s after the second one.
                        mHandler.removeMessages(passAnimationTag);
                        mHandler.sendEmptyMessageDelayed(passAnimationTag, tvPassSuccessVisiableDuration);
                        Utils.callVibrate(getActivity());
                    } else if (passCodePushModel.getCode().equals("001")) {
                        GenerateCodeUtil.updateForce();
                        noPassJurisdictionDialog.setInfo(passCodePushModel.getDescribe());
                        noPassJurisdictionDialog.show();//无权限
                    } else {
                        LogUtils.e(TAG, "开门失败:" + passCodePushModel.getCode());
                        GenerateCodeUtil.updateForce();
                        // A new dialog is built for each failure, with an empty title and a single
                        // button.
                        BaseConfirmDialog confirmDialog = new BaseConfirmDialog(getActivity());
                        confirmDialog.setSingleButton(getString(R.string.btn_i_konw));
                        confirmDialog.setConfirmTitle("");
                        confirmDialog.setConfirmInfo(passCodePushModel.getDescribe());
                        confirmDialog.show();
                    }
                } else {
                    LogUtils.e(TAG, "未知的推送类型,passCodePushModel.getAct():" + passCodePushModel.getAct());
                }
            } else {
                mLoadStateView.loadEmptyInvitation();
            }
        }
    }

    @Override
    public void changerWelfareFragment(int index) {
        //No-op
    }

    @Override
    public void changeFoodSortType(int sortType) {
        //No-op
    }

    /**
     * Routes by position. 0 and any unlisted value ask for identity verification, 1 reconnects and
     * shows loading, 2 closes the connection, and 3 restarts the 60 s reopen timer.
     */
    @Override
    public void reloadFragment(int position) {
        LogUtils.i(TAG, "reloadFragment()");
        switch (position) {
            case 0:
                if (!mPromptDialog.isShowing()) {
                    if (CacheUtils.isEnterpriseAccount()) {
                        ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                    } else {
                        mPromptDialog.show();
                    }
                }
                mLoadStateView.loadEmptyVerification();
                break;
            case 1:
                refreshFragment2(true, null);
                ViewUtil.gone(uiContainer);
                mLoadStateView.loading();
                ViewUtil.visiable(mLoadStateView);
                break;
            case 2:
                refreshFragment2(false, null);
                break;
            case 3:
                // Cancelling before starting makes a countdown that is already running begin again
                // at 60 s.
                reOpenConnectionCountDownTimer.cancel();
                reOpenConnectionCountDownTimer.start();
                break;
            default:
                if (!mPromptDialog.isShowing()) {
                    if (CacheUtils.isEnterpriseAccount()) {
                        ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
                    } else {
                        mPromptDialog.show();
                    }
                }
                mLoadStateView.loadEmptyVerification();
                break;
        }
    }

    @Override
    public void inviteVisitor() {
        LogUtils.i(TAG, "邀请访客");
        // The identity check decides the next step: a passed identity opens the invite screen, and
        // one still under review asks the host for the latest state with request code 3.
        CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new IPassListener() {
            @Override
            public void onIdentityPass() {
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onIdentyAuditting() {
                homeActivity.getLatestState(3);
            }
        });
    }

    @Override
    public void getLatestState(int requestCode) {
        // Only request code 3 is handled here; an identity under review just gets a toast.
        if (requestCode == 3) {
            CacheUtils.checkIdentityStatus(getActivity(), mPromptDialog, noticeUIT003Dialog, new IPassListener() {
                @Override
                public void onIdentityPass() {
                    Intent intent = new Intent(getActivity(), InviteActivity.class);
                    getActivity().startActivity(intent);
                }

                @Override
                public void onIdentyAuditting() {
                    ToastUtil.shwoBottomToast(getActivity(),"资料审核中");
                }
            });
        }
    }



    /**
     * Registers passCodeChangedListener with the generator before opening, so that codes produced
     * after connecting reach this page; this connection uses code type 1.
     */
    private void openConnection() {
        GenerateCodeUtil.updatePassCode(passCodeChangedListener);

        CodeConnectUtil.getInstance().setCodeType(1);
        CodeConnectUtil.getInstance().openConnection();
    }

    /**
     * Undoes openConnection and also drops any pending login listener, so no redraw happens after
     * closing.
     */
    private void closeConnection() {
        LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        GenerateCodeUtil.destroy();
        CodeConnectUtil.getInstance().closeConnection();
    }

    /**
     * Maps the cached status to a reloadFragment position; for example, status "1" routes to case
     * 1. A status that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    private void getPassCodeQrInfo(boolean openConnection) {
        if (openConnection) {
            reloadFragment(Integer.parseInt(CacheUtils.getStatus()));
        } else {
            reloadFragment(2);
        }
    }

    /**
     * Cancels the reopen countdown first, so it cannot reopen a connection this call has just
     * closed, and then opens or closes the connection.
     */
    public void refreshFragment2(boolean success, Bundle data) {
        if (reOpenConnectionCountDownTimer != null) {
            reOpenConnectionCountDownTimer.cancel();
        }
        if (success) {
            openConnection();
        } else {
            closeConnection();
        }
    }

    private void offlineCode() {
    }

    /**
     * Rebuilds socketUri from the token cached now, then redraws through showView.
     */
    public void updateView() {
        final StringBuilder builder = new StringBuilder();
        builder.append(ConfigUtils.SERVER_PASS_CODE_PUSH);
        //usertype token
        builder.append("/").append("02");
        builder.append("/").append(CacheUtils.getToken());
        socketUri = builder.toString();
        showView(0);
    }

    private void getParkingState() {
    }
    /**
     * Offline logins and enterprise accounts get a toast. Anyone else opens parking payment with
     * request code 28, and onActivityResult answers that code by reloading the parking state.
     */
    private void parkingPay() {
        if (CacheUtils.getOfflineLogin()) {
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_load_failed);
        } else if (CacheUtils.isEnterpriseAccount()) {
            ToastUtil.shwoBottomToast(getActivity(), R.string.error_enterprise_account);
        } else {
            Intent intent = new Intent(getActivity(), ParkingPayActivity.class);
            startActivityForResult(intent, 28);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 28 is the parking payment result and 0 is the identity verification result; each reacts
        // only to RESULT_OK.
        if (requestCode == 28 && resultCode== Activity.RESULT_OK) {
            getParkingState();
        } else  if (requestCode == 0 && resultCode== Activity.RESULT_OK) {
            showView(0);
        }
    }
    /**
     * Builds the two-stage parking animation: mAnimationTimer cycles the status pictures for 1600
     * ms, then its onFinish shows the real picture and runs mAnimationSet.
     */
    private void initAnimation() {
        mAnimationTimer = new CountDownTimer(400 * 4, 400) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division by the 400 ms interval tells which tick this is. With 1200 to
                // 1599 ms left the result is 3 and picture 1 shows, with 800 to 1199 ms it is 2
                // and picture 2 shows, and with 400 to 799 ms it is 1 and picture 3 shows; below
                // 400 ms nothing changes.
                if (millisUntilFinished / 400 == 1) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus3);
                } else if (millisUntilFinished / 400 == 2) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus2);
                } else if (millisUntilFinished / 400 == 3) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus1);
                }
            }

            @Override
            public void onFinish() {
                // mType from doAnimation picks the final picture; any other value keeps the last
                // cycled one.
                if (mType == 1) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus1);
                } else if (mType == 2) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus2);
                } else if (mType == 3) {
                    iv_parking_state.setImageResource(R.drawable.pic_parkingstatus3);
                }
                iv_parking_state.startAnimation(mAnimationSet);
            }

        };
        // Four 250 ms scale steps, with start offsets of 0, 250, 500 and 750 ms, run one after
        // another for 1000 ms in all. Each growth to 1.2 is followed by a shrink to 0.83, and 1.2
        // × 0.83 ≈ 1.0, so the picture pulses twice and ends near its original size. The pivot is
        // the left edge at half height, so the picture grows to the right.
        int duration = 250;
        Animation parkingStateFideAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        parkingStateFideAnimation.setDuration(duration);
        parkingStateFideAnimation.setFillAfter(true);
        Animation parkingStateFideAnimation1 = new ScaleAnimation(1.0f, 0.83f, 1.0f, 0.83f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        parkingStateFideAnimation1.setDuration(duration);
        parkingStateFideAnimation1.setStartOffset(250);
        parkingStateFideAnimation1.setFillAfter(true);

        Animation parkingStateFideAnimation3 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        parkingStateFideAnimation3.setDuration(duration);
        parkingStateFideAnimation3.setStartOffset(500);
        parkingStateFideAnimation3.setFillAfter(true);
        Animation parkingStateFideAnimation4 = new ScaleAnimation(1.0f, 0.83f, 1.0f, 0.83f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        parkingStateFideAnimation4.setDuration(duration);
        parkingStateFideAnimation4.setStartOffset(750);
        parkingStateFideAnimation4.setFillAfter(true);
        // false lets each step keep its own interpolator instead of sharing the set's.
        mAnimationSet = new AnimationSet(false);
        mAnimationSet.addAnimation(parkingStateFideAnimation);
        mAnimationSet.addAnimation(parkingStateFideAnimation1);
        mAnimationSet.addAnimation(parkingStateFideAnimation3);
        mAnimationSet.addAnimation(parkingStateFideAnimation4);
    }

    /**
     * Stores the type, stops and rewinds the pulse, and restarts the cycling timer from 1600 ms;
     * ParkStateResponseListener calls this with 1, 2 or 3.
     */
    final void doAnimation(int type) {

        this.mType = type;
        if (mAnimationSet != null) {
            mAnimationSet.cancel();
            mAnimationSet.reset();
        }
        if (mAnimationTimer != null) {
            mAnimationTimer.cancel();
            mAnimationTimer.start();
        }


    }

    /** 帮助按钮*/
    @OnClick(R.id.btn_help)
    public void help(){
        Intent intent = new Intent(getActivity(), PassCodeHelpActivity.class);
        startActivity(intent);
    }

    /**
     * true means the next pass code refresh counts as automatic and shows no toast.
     */
    private boolean isAuto = true;
    @OnClick(R.id.btn_refresh)
    public void refresh(){
        // The flag is cleared before forcing a new code, so the refresh that follows counts as
        // manual.
        isAuto = false;
        GenerateCodeUtil.updateForce();


    }
    private void refreshPassCode() {
        // Copies the flag and resets it at once, so only this one request can count as manual and
        // later automatic refreshes stay silent.
        final boolean auto = isAuto;
        isAuto = true;
        // Sends the latest code that passCodeChangedListener stored.
        mPassCodeRefreshElement.setParams(mPassCode);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mPassCodeRefreshElement, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
               mPassCodeRefreshElement.parseResponse(s);
                if (!auto) {
                    ToastUtil.shwoBottomToast(getActivity(), "已更新");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.handleError(volleyError,getActivity());
            }
        }));

    }

    private String mPassCode;
                                            //通行码二维码
    private GenerateCodeUtil.PassCodeChangedListener passCodeChangedListener = new GenerateCodeUtil.PassCodeChangedListener() {
        @Override
        public void onPassCodeChanged(String passcode) {
            mPassCode = passcode;
            if (LoginModel.getInstance().isLoading()) {//正在加载,等待加载结束
                LogUtils.e("CODE", "isLoading");
                LoginModel.getInstance().addLoginStatusChangedListener(listener);
            }
            String code = EncodeUtil.encodeKey(CacheUtils.getUserId(), mPassCode, "B", CacheUtils.getAppVersion());
            LogUtils.e("CODE", "onPassCodeChanged");
            new DrawPassCodeTask().execute(code);
            refreshPassCode();
        }
    };
    //告知PassCodeFragment,状态改变是从loading换成login
    //所以还需要在执行通知
    private LoginModel.LoginStatusChangedListener listener = new LoginModel.LoginStatusChangedListener() {
        @Override
        public void onLoginStatusChanged(int before, int after, String describe) {
            // Removes itself first, so it runs once per registration. On a successful login it
            // redraws the code and reopens the connection with code type 0.
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
            if (LoginModel.getInstance().isLogin()) {
                String code = EncodeUtil.encodeKey(CacheUtils.getUserId(), mPassCode, "B", CacheUtils.getAppVersion());
                LogUtils.e("CODE2", "onLoginStatusChanged");
                new DrawPassCodeTask().execute(code);
                CodeConnectUtil.getInstance().closeConnection();
                CodeConnectUtil.getInstance().setCodeType(0);
                CodeConnectUtil.getInstance().openConnection();
            }
        }
    };
    /**
     * Callbacks of the shared connection: a failure, or any close not started by this side,
     * triggers tryReconnection, and text messages are handled the same way as in webSocketHandler.
     */
    private CodeConnectUtil.CodeConnectListener codeConnectListener = new CodeConnectUtil.CodeConnectListener() {
        @Override
        public void onFailed() {
            LogUtils.e("CODE", "onFailed");
            CodeConnectUtil.getInstance().tryReconnection();
        }

        @Override
        public void onClose(boolean bySelf) {
            LogUtils.e("CODE", "onClose:" + bySelf);
            //不是主访退出，直接重连
            if (!bySelf) CodeConnectUtil.getInstance().tryReconnection();
        }

        @Override
        public void onTextMessage(String payload) {
            LogUtils.e("CODE", "onTextMessage:" + payload);
            openWebSocketSuccess = true;
            // Relies on initEvent having created the timeout timer and gson.
            webSocketTimeOutCountDownTimer.cancel();
            if (mLoadStateView != null && mLoadStateView.getVisibility() == View.VISIBLE) {
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(uiContainer);
            }
            try {
                PassCodePushModel passCodePushModel = gson.fromJson(payload, PassCodePushModel.class);
                if (passCodePushModel != null) {
                    // A connect message saves the private value and number it carries before the
                    // message is forwarded.
                    if (passCodePushModel.getAct().equals("connect")) {
                        Utils.savePassCode(getActivity(), passCodePushModel.getPrivateVal(), passCodePushModel.getPrivateNum());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_data_refresh_fragment", passCodePushModel);
                    refreshFragment(true, bundle);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
