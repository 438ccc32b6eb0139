/*
 * Runs the app's login as a set of states (none, offline, loading, success and failure) and
 * reports each change to registered listeners with the before and after state. When auto login has
 * no network, login falls back to offline login from cached data; otherwise it sends a Gson
 * request tagged by the shared LoginElement. That request's callbacks save account and login data
 * through LoginCacheUtil, start the function-module load and choose the next state.
 * connectivityChanged retries an offline login once the network returns and then refreshes data.
 * init must run first, since the network check and the error strings use its context.
 */
package com.bravalin.o.models;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetLogin;
import com.bravalin.o.download.LoginElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.LoginUtils;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录管理类
 *
 */
public class LoginModel {
    // 当前状态
    private final int STATUS_NONE = 0;
    private final int STATUS_OFFLINE = 1;
    private final int STATUS_LOADING = 2;
    private final int STATUS_SUCCESS = 3;
    private final int STATUS_FAILURE = 4;
    private Context mContext;
    // 登录信息协议元素
    private LoginElement mLoginElement;
    // 登录状态变换监听器
    private List<LoginStatusChangedListener> mListeners;
    /**
     * Holds one of the STATUS_ constants above; listeners receive these raw values and can test
     * them with the is...Status helpers.
     */
    private int mStatus;

    // 标志是否成功登录
    private boolean isLoaded;

    private String mAccount;
    private String mPassword;
    /**
     * True for the two-argument login and for reconnect retries, false for a manual login. It
     * decides the offline fallback, whether credentials are saved, and how errors map to states.
     */
    private boolean isAuto;

    /**
     * Set by connectivityChanged so that the next successful response also calls refresh, which
     * clears it again.
     */
    private boolean isRefresh;

    public LoginModel() {
        mLoginElement = new LoginElement();
        mListeners = new ArrayList<LoginStatusChangedListener>();
    }

    public static LoginModel getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        mStatus = STATUS_NONE;
        isLoaded = false;
        // Listeners are dropped here, so screens must register after init.
        mListeners.clear();
    }

    /**
     * 是否未登录状态
     *
     * @return
     */
    public boolean isNone() {
        return mStatus == STATUS_NONE;
    }

    /**
     * 是否登录成功
     *
     * @return
     */
    public boolean isLogin() {
        return mStatus == STATUS_SUCCESS;
    }

    /**
     * 是否离线登录
     *
     * @return
     */
    public boolean isOfflineLogin() {
        return mStatus == STATUS_OFFLINE;
    }

    /**
     * 是否登录失败
     *
     * @return
     */
    public boolean isLoginFailed() {
        return mStatus == STATUS_FAILURE;
    }

    /**
     * 是否正在登陆中
     *
     * @return
     */
    public boolean isLoading() {
        return mStatus == STATUS_LOADING;
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addLoginStatusChangedListener(LoginStatusChangedListener listener) {
        // Duplicates are ignored, so each listener is called at most once per change.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    public void removeLoginStatusChangedListener(LoginStatusChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 清除所有监听器
     */
    public void clearLoginStatusChangedListener() {
        mListeners.clear();
    }

    /**
     * 网络状态变化时调用此方法
     *
     * @param connect
     */
    public void connectivityChanged(boolean connect) {
        // 如果非离线登陆状态，不予处理
        if (connect && !isLoaded && mStatus == STATUS_OFFLINE) {
            // Example: after an offline login, the network returns before any online success, so
            // the stored credentials are retried and a success will also trigger refresh. In any
            // other state the event is ignored.
            isRefresh = true;
            login(mAccount, mPassword);
        }

    }

    /**
     * 登陆
     *
     * @param account
     * @param password
     */
    public void login(String account, String password) {
        login(account, password, true);
    }

    /**
     * 登录
     *
     * @param account
     * @param password
     */
    public void login(String account, String password, boolean auto) {
        LogUtils.e("LG", account + "," + auto + "," + mStatus);
        mAccount = account;
        mPassword = password;
        isAuto = auto;

        // This value is captured before any change, so both callbacks report it as before; a retry
        // started while loading reports loading as before.
        int oldStatus = mStatus;

        // 如果正在加载中，删除Volley请求
        if (mStatus == STATUS_LOADING) {
            MyApplication.getInstance().cancelPendingRequests(mLoginElement);
        }

        // 如果没有网络连接，选择离线登陆
        if (isAuto && !Utils.isNetworkConnected(mContext)) {
            // Only auto login falls back offline when there is no network; a manual login still
            // sends the request, and its error path reports failure. This call loads the cached
            // details into LoginCacheUtil's memory copy.
            LoginCacheUtil.getLoginInfo();
            mStatus = STATUS_OFFLINE;
            loginStatusChange(oldStatus, mStatus, null);

        } else {
            mStatus = STATUS_LOADING;

            // 登陆
            mLoginElement.setParams(mAccount, mPassword);
            mLoginElement.setcVersion(CacheUtils.getAppVersion());
            MyApplication.getInstance().addToRequestQueue(
                    new GsonRequest<RetLogin.LoginInfo>(mLoginElement, RetLogin.LoginInfo.class,
                            new Response.Listener<RetLogin.LoginInfo>() {

                        @Override
                        public void onResponse(RetLogin.LoginInfo response) {

                            // A manual login saves the account first, which sets LoginCacheUtil's
                            // current account, so the setLoginInfo call below writes into that
                            // account's file.
                            if (!isAuto) {
                                // 保存当前登录账号和密码
                                LoginCacheUtil.saveLoginAccount(mContext, mAccount, mPassword);
                            }
                            // 保存用户登录信息
                            LoginCacheUtil.setLoginInfo(response);

                            // Marks an online success since init or logout. After this, auto-login
                            // errors keep the success state instead of falling back offline, and
                            // connectivityChanged stops retrying.
                            isLoaded = true;

                            mStatus = STATUS_SUCCESS;

                            // Starts the function-module request before listeners hear of the
                            // success.
                            loginSucceed();

                            loginStatusChange(oldStatus, mStatus, null);

                            if (isRefresh) {
                                isRefresh = false;
                                refresh();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError e) {

                            if (isAuto) {
                                // 登陆账号出现错误
                                if (e instanceof UnkonwStatusException) {

                                    // An UnkonwStatusException produces failure with the
                                    // account-info error text, even for auto login.
                                    String describe = mContext.getResources().getString(R.string.error_account_info);
                                    mStatus = STATUS_FAILURE;
                                    loginStatusChange(oldStatus, mStatus, describe);
                                } else if (!isLoaded) {
                                    LoginCacheUtil.getLoginInfo();
                                    mStatus = STATUS_OFFLINE;
                                    loginStatusChange(oldStatus, mStatus, null);
                                } else {
                                    mStatus = STATUS_SUCCESS;
                                    loginStatusChange(oldStatus, mStatus, null);
                                }
                            } else {
                                // 登陆账号出现错误
                                String describe;
                                if (e instanceof UnkonwStatusException) {
                                    describe = mContext.getResources().getString(R.string.error_account_info);
                                } else {
                                    describe = mContext.getResources().getString(R.string.error_network);
                                }

                                // A manual login always ends in failure on error, with the network
                                // or account text chosen by the exception type.
                                mStatus = STATUS_FAILURE;
                                loginStatusChange(oldStatus, mStatus, describe);
                            }
                        }
                    }));

        }
    }

    public void logout() {
        // 如果正在加载中，删除Volley请求
        if (mStatus == STATUS_LOADING) {
            MyApplication.getInstance().cancelPendingRequests(mLoginElement);
        }

        mStatus = STATUS_NONE;
        isLoaded = false;
        // Listeners are cleared on logout as well, while saved credentials and cached login data
        // are left in place.
        mListeners.clear();
    }

    /**
     * 登陆状态改变时调用此方法
     *
     * @param before
     * @param after
     */
    private void loginStatusChange(int before, int after, String describe) {

        LogUtils.e("LG", before + "," + after + "," + describe + "," + mListeners.size());
        // The loop iterates over a copy, so a listener that adds or removes listeners during its
        // callback does not change this loop.
        List<LoginStatusChangedListener> listeners = new ArrayList<LoginStatusChangedListener>(mListeners);
        for (int i = 0; i < listeners.size(); i++) {
            try {
                LoginStatusChangedListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onLoginStatusChanged(before, after, describe);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // 异步更新数据
        LoginUtils.getInstance().update();
    }

    /**
     * 是否未登录状态
     *
     * @return
     */
    public boolean isNoneStatus(int status) {
        // These helpers let listeners read the before and after values without access to the
        // private constants.
        return status == STATUS_NONE;
    }

    /**
     * 是否离线登陆状态
     *
     * @return
     */
    public boolean isOfflineStatus(int status) {
        return status == STATUS_OFFLINE;
    }

    /**
     * 是否登录中
     *
     * @return
     */
    public boolean isLoadingStatus(int status) {
        return status == STATUS_LOADING;
    }

    /**
     * 是否登录成功
     *
     * @return
     */
    public boolean isSuccessStatus(int status) {
        return status == STATUS_SUCCESS;
    }

    /**
     * 是否登录失败
     *
     * @return
     */
    public boolean isFailureStatus(int status) {
        return status == STATUS_FAILURE;
    }

    private void loginSucceed() {
        // This uses FunctionModel's singleton, so it cancels any function-module load already in
        // flight and starts a new one.
        FunctionModel.getInstance().loadFuncNav();
    }

    private static class Holder {
        private static final LoginModel instance = new LoginModel();
    }

    /**
     * 登陆状态监听器
     *
     */
    public interface LoginStatusChangedListener {

        /**
         * 登陆状态变换时调用此方法
         *
         * @param before   原状态
         * @param after    目标状态
         * @param describe 描述
         */
        public void onLoginStatusChanged(int before, int after, String describe);
    }

}
