/*
 * Launch screen that, once permissions are granted, starts push, loads saved credentials, checks
 * stored and remote update data, and then sends the user to the guide, login or home screen after
 * a short countdown. onCreate requests permissions. Either the grant callback or onActivityResult
 * with code 100 calls startWork, which runs only once: it builds the timer and login listener in
 * initEvent and then starts the timer. The timer's second tick reads the shared LoginModel
 * singleton. With no saved account it opens the guide; a login still in progress hands the
 * decision to the listener or to onFinish. Each navigation path finishes this activity.
 */
package com.bravalin.o;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.UpdateInfoElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.guide.GuideActivity1;
import com.bravalin.o.home.HomeActivity;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.home.ShowPassCodeActivity;
import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.passphrase.GenerateCodeUtil;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LocationUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.PermissionUtils;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseNormalActivity implements PermissionUtils.PermissionsResultCallback{

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Guards startWork so that both permission paths can call it without repeating initialisation,
     * timers or the login request.
     */
    private boolean starWork = false;

    @InjectView(R.id.iv_logo_main)
    ImageView ivLogo;
    @InjectView(R.id.tv_slogan_main)
    TextView tvSlogan;


    private String mPwd;
    private String mUser;


    private LoginElement mLoginElement;

    private UpdateInfoElement mUpdateInfoElement;

    private int loginStatus = 0;
    /**
     * Seconds left on the countdown, written by each tick as remaining milliseconds divided by
     * 1000. It starts at 10, so before the first tick it is never below 7.
     */
    private long countDownSec = 10;
    /**
     * Set on the first move to home so that repeated callbacks start only one home screen.
     */
    private boolean alreadyGoHome = false;
    /**
     * Set on the first move to login so the listener and the tick cannot both open the login
     * screen.
     */
    protected boolean alreadyGoLogin = false;
    private CountDownTimer mTimer;
    /**
     * Read from the launching intent. It defaults to false when the key_start_from_push extra is
     * absent.
     */
    private boolean isStartFromPush;
    private String currentAppVersion;
    private String latestAppVersion;
    /**
     * Set either from the stored update code during initData or from a fresh update response
     * carrying code 001.
     */
    private boolean mustUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        clearToast = false;
        checkToken = false;
        isStartFromPush = getIntent().getBooleanExtra("key_start_from_push", false);
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE","android.permission.READ_CONTACTS","android.permission.CAMERA"};
        // Request code 100 is the same value onActivityResult checks, so returning with that code
        // also starts the work. The granted path arrives through onPermissionGranted.
        PermissionUtils.requestPermissions(this, "需要获取手机权限", 100, perms,this);
    }

    private void startWork() {
        if (!starWork) {
            starWork = true;
            initData();
            initEvent();
            checkUpdate();
            // mTimer is the 3000 ms timer that initEvent just built. Starting it before initEvent
            // runs would find it null.
            mTimer.start();
            LogUtils.i(TAG, "DeviceInfo:" + Utils.getDeviceInfo(this));
            // Login starts only when both saved credentials exist and the model reports no attempt
            // yet, so an attempt already under way is not repeated. The timer reads its outcome
            // later.
            if (!TextUtils.isEmpty(mUser) && !TextUtils.isEmpty(mPwd) && LoginModel.getInstance().isNone()) {
                LoginModel.getInstance().login(mUser, mPwd);
            }

        }
    }

    private void initData() {
        PushManager.getInstance().initialize(getApplicationContext());
        // A stored -1 means no choice has been saved yet, so push is switched on and 1 is stored
        // as the default. Values 0 and 1 apply the saved choice; any other value leaves push
        // untouched.
        int onOff = Utils.getPushSwitch(this);
        if (onOff == -1) {
            Utils.setPushSwitch(this, 1);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else if (onOff == 0) {
            PushManager.getInstance().turnOffPush(getApplicationContext());
        } else if (onOff == 1) {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        }
        String[] user = Utils.getAccountInfo(this);
        // Index 0 holds the user name and index 1 the password. If either is empty, the timer
        // later sends the user to the guide screen.
        mUser = user[0];
        mPwd = user[1];
        mLoginElement = new LoginElement();
        mUpdateInfoElement = new UpdateInfoElement();
        //添加 MPAndroidChart 工具类的上下文
        com.github.mikephil.charting.utils.Utils.init(this);
        try {
            String pkName = this.getPackageName();
            currentAppVersion = MainActivity.this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            // If the package lookup fails, currentAppVersion stays null and nothing is cached.
            CacheUtils.setAppVersion(currentAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //判断强制更新
        latestAppVersion = PreferencesUtils.getLatestVersionnumber(this);
        // The force-update check runs only when an earlier launch stored both an update code and a
        // latest version that differs from the installed one. For example, stored 2.1.0 with code
        // 001 while 2.0.5 is installed sets mustUpdate.
        final String updateCode = PreferencesUtils.getLatestUpdateCode(this);
        if(!(TextUtils.isEmpty(updateCode)||TextUtils.isEmpty(latestAppVersion)||latestAppVersion.equals(currentAppVersion))){
            String currentVersionNumStr = currentAppVersion.replace(".", "").trim();
            String latestVersionNumStr = latestAppVersion.replace(".", "").trim();
            LogUtils.i(TAG,"currentVersionNumStr:"+currentVersionNumStr+",latestVersionNumStr:"+latestVersionNumStr);
            //逐段比较版本号
            boolean isOlder = false;
            // A non-numeric segment makes the comparison throw. The error is logged and isOlder
            // stays false, so no forced update is set.
            try {
                isOlder = compareVersions(currentAppVersion, latestAppVersion) < 0;
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "version compare failed:" + e.getMessage());
            }
            if(isOlder&&updateCode.equals("001")){
                mustUpdate = true;
            }
        }
    }

    /**
     * Compares dot-separated numeric versions segment by segment, treating a missing segment as 0,
     * and returns -1, 0 or 1. For 1.2.10 against 1.10 the first segments match and 2 < 10 gives
     * -1. 1.2 against 1.2.0 gives 0. A segment that is not an integer throws
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private void initEvent() {
        mTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
            }
        };


        // Registered only when the second tick finds login still loading. It cancels the timer so
        // onFinish cannot also navigate, removes itself, then opens home after an online or
        // offline login and the login screen otherwise.
        listener = new LoginModel.LoginStatusChangedListener() {
            @Override
            public void onLoginStatusChanged(int lastStatus, int nowStatus, String content) {
                LogUtils.e("MM", "onLoginStatusChanged:"+lastStatus+","+nowStatus+","+content);
                mTimer.cancel();
                LoginModel.getInstance().removeLoginStatusChangedListener(listener);
                if(LoginModel.getInstance().isLogin()||LoginModel.getInstance().isOfflineLogin()){
                    // Both branches go through jumpToHome; the flag passed records whether no pass
                    // code exists.
                    if(GenerateCodeUtil.hasPassCode()){
                        jumpToHome(false);
                    }else{
                        jumpToHome(true);
                    }
                }else{
                    goLoginActivity();
                }
            }
        };

        // Reset before the new timer so the second-tick check counts from zero.
        count = 0;
        // Runs three seconds with one-second ticks. The routing decision is made on the second
        // tick, and onFinish is the fallback when login is still loading.
        mTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division, e.g. 2400 ms left gives 2.
                countDownSec = millisUntilFinished/1000;
                count++;
                LogUtils.e("MM",millisUntilFinished+","+count);
                // Only the second tick decides; later ticks pass over this block because count has
                // moved beyond 2.
                if(count==2){
                    if(TextUtils.isEmpty(mUser)||TextUtils.isEmpty(mPwd)){
                        //进入引导页
                        mTimer.cancel();
                        gotoGuideActivity();
                    }else{
                        if(LoginModel.getInstance().isLoading()){
                            LogUtils.e("MM","isLoading");
                            // The timer keeps running so that onFinish can still route if no
                            // status change arrives.
                            LoginModel.getInstance().addLoginStatusChangedListener(listener);
                        }else{
                            mTimer.cancel();
                            LogUtils.e("MM","isLoad:"+LoginModel.getInstance().isLogin()+","+LoginModel.getInstance().isOfflineLogin());
                            if(LoginModel.getInstance().isLogin()||LoginModel.getInstance().isOfflineLogin()){
                                if(GenerateCodeUtil.hasPassCode()){
                                    jumpToHome(false);
                                }else{
                                    jumpToHome(true);
                                }
                            }else{
                                goLoginActivity();
                            }

                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                LogUtils.e("MM","onFinish");
                // Reached only when the timer was not cancelled, that is, login was still loading
                // at the second tick and no status change came. Home is opened without waiting for
                // the login result.
                LoginModel.getInstance().removeLoginStatusChangedListener(listener);
                if(GenerateCodeUtil.hasPassCode()){
                    jumpToHome(false);
                }else{
                    jumpToHome(true);
                }
            }
        };
    }

    /**
     * Shared by initEvent, the timer callbacks and onDestroy so that the same instance is added
     * and removed.
     */
    private LoginModel.LoginStatusChangedListener listener;
    /**
     * Counts the ticks seen by the current timer.
     */
    private int count = 0;

    /**
     * EventBus delivers posted HomeRefreshEvent objects here by method name while the activity is
     * registered. The first network-connect refresh event sets checkToken; later ones change
     * nothing.
     */
    public void onEvent(HomeRefreshEvent event) {
        if (!checkToken && event.isRefreshFoodListNetworConnectEvent()) {
            checkToken = true;
        }
    }

    /**
     * 请求网络-检查更新
     */
    private void checkUpdate() {
        //请求网络，获取app的更新信息
        mUpdateInfoElement.setmToken("");
        // The update request sends an empty token and the installed version.
        mUpdateInfoElement.setcVersion(currentAppVersion);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mUpdateInfoElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String o) {
                        // A successful response means no update is offered, so the check is marked
                        // complete and not needed.
                        PreferencesUtils.putCheckUpdateCompleted(MainActivity.this, true);
                        PreferencesUtils.putIsNeedUpdate(MainActivity.this, false);
                        LogUtils.i(TAG, "主界面检查更新:不需要更新");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // An unknown-status error carries the update details: its code, its describe field
                // as the latest version and its data as update notes. These are stored so the next
                // launch's initData can repeat the force-update check without the network.
                if(VolleyErrorHelper.isUnkonwStatusProblem(volleyError)){
                    PreferencesUtils.putCheckUpdateCompleted(MainActivity.this, true);
                    PreferencesUtils.putIsNeedUpdate(MainActivity.this, true);
                    UnkonwStatusException updateException = (UnkonwStatusException) volleyError;
                    //判断强制更新
                    if(updateException.getCode().equals("001")){
                        // Code 001 also forces an update for the current session.
                        mustUpdate = true;
                    }
                    PreferencesUtils.putLatestUpdateCode(MainActivity.this,updateException.getCode());
                    PreferencesUtils.putLatestVersionNumber(MainActivity.this,updateException.getDescribe());
                    PreferencesUtils.putLatestUpdateInfo(MainActivity.this,updateException.getData());
                }else{
                    // Any other error marks the check incomplete and stores nothing else.
                    PreferencesUtils.putCheckUpdateCompleted(MainActivity.this, false);
                }
                LogUtils.i(TAG, "主界面检查更新:有新版本");
            }
        }));
    }

    private void loginAccount() {
        mLoginElement.setParams(mUser, mPwd);
        mLoginElement.setcVersion(currentAppVersion);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mLoginElement,
                RetLogin.LoginInfo.class, new Response.Listener<RetLogin.LoginInfo>() {
            @Override
            public void onResponse(RetLogin.LoginInfo response) {
                loginStatus = 1;
                CacheUtils.setLoginInfo(response);
                Utils.savePassCode(MainActivity.this, response.getPrivateVal(), response.getPrivateNum());
                if(countDownSec<7) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    gotoHomeActivity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(countDownSec<7) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    VolleyErrorHelper.handleError(error, MainActivity.this, R.string.error_account_info);
                    goLoginActivity();
                }else {
                    if (VolleyErrorHelper.isUnkonwStatusProblem(error)) {
                        loginStatus = 2;
                    } else {
                        loginStatus = 3;
                    }
                }
            }
        }));
    }

    private void gotoHomeActivity() {
        if ((!Utils.isFastDoubleClick()) && !alreadyGoHome) {
            alreadyGoHome = true;
            Intent intent = null;
            if (CacheUtils.getStatus().equals("1")) {
                if(isStartFromPush){
                    intent = new Intent(MainActivity.this, HomeActivity.class);
                }else {
                    intent = new Intent(MainActivity.this, ShowPassCodeActivity.class);
                }
            } else {
                intent = new Intent(MainActivity.this, HomeActivity.class);
            }
            ActivityUtils.getInstance().exitAllExcept(MainActivity.this);
            startActivity(intent);
            finish();
        }
    }

    private void goLoginActivity() {
        // The alreadyGoLogin flag prevents a second start when the listener and the tick both
        // reach here. The key_login_fail_from_main extra is set to true for the login screen to
        // read.
        if ((!Utils.isFastDoubleClick() && !alreadyGoLogin)) {
            alreadyGoLogin = true;
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.putExtra("key_login_fail_from_main", true);
            startActivity(intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks or onFinish from navigating after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        EventBus.getDefault().unregister(this);
        // listener is null when startWork never ran, for example if permissions were never
        // granted.
        if (listener != null) {
            LoginModel.getInstance().removeLoginStatusChangedListener(listener);
        }
        // Drops any update request still queued under the update element.
        MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
        LocationUtils.getInstance().stopLocation();
    }


    public void offlineLogin() {
        // Opens HomeActivity directly, skipping the cached-status check in jumpToHome, after
        // asking ActivityUtils to close the other activities.
        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
        ActivityUtils.getInstance().exitAllExcept(MainActivity.this);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转到首页，未设定状态时进入引导页
     */
    private void jumpToHome(boolean check){
        LogUtils.e("MM","jumpToHome:"+check+","+isStartFromPush+","+CacheUtils.getStatus());
        // An empty cached status sends the user to the guide. Any non-empty status opens
        // HomeActivity on every branch, after the other activities are closed so back navigation
        // does not return to them.
        String status = com.bravalin.o.utils.CacheUtils.getStatus();
        if (TextUtils.isEmpty(status)) {
            gotoGuideActivity();
        } else {
            Intent intent;
            if (com.bravalin.o.utils.CacheUtils.getStatus().equals("1")) {
                if(!(isStartFromPush || mustUpdate)){
                    intent = new Intent(MainActivity.this, HomeActivity.class);
                }else{
                    intent = new Intent(MainActivity.this, HomeActivity.class);
                }
            } else {
                intent = new Intent(MainActivity.this, HomeActivity.class);
            }
            ActivityUtils.getInstance().exitAllExcept(MainActivity.this);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 进入引导页
     */
    private void gotoGuideActivity(){
        // Unlike the home paths, this path leaves other activities open and only finishes this
        // one.
        Intent intent = new Intent(MainActivity.this,GuideActivity1.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to PermissionUtils with this activity as the callback receiver. A
        // grant reaches onPermissionGranted and then startWork.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,this,this);
    }

    @Override
    public void onPermissionGranted(int requestCode, String[] permissions) {
        // 在这里处理获取权限后的逻辑
        LogUtils.e(TAG,"onPermissionsGranted:"+requestCode);
        startWork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG,"onActivityResult:"+requestCode+","+resultCode+","+data);
        // Code 100 matches the permission request in onCreate. The starWork flag keeps a second
        // call from restarting the work.
        if(requestCode ==100){
            startWork();
        }
    }
}
