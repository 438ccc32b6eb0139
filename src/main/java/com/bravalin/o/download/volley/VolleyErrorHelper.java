/*
 * Turns Volley errors into user feedback. Every path first checks for the login-timeout code and,
 * on a match, sends the user through Utils.loginTimeout with no toast. Otherwise the two-argument
 * form picks a message (the server's describe, a generic failure string or the network string),
 * and the String form shows it.
 */
package com.bravalin.o.download.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bravalin.o.R;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

/**
 * Volley 错误的统一处理：状态码 "10000"（登录过期）转到登录页；其余状态码和网络错误给出提示。
 */
public class VolleyErrorHelper {

    private static final String TAG = "VolleyErrorHelper";

    /**
     * 登录过期的状态码
     */
    private static final String CODE_LOGIN_TIMEOUT = "10000";

    /**
     * 状态码错误提示服务器的说明，网络错误提示网络异常
     */
    public static void handleError(VolleyError error, Context context) {
        if (isUnkonwStatusProblem(error)) {
            String describe = ((UnkonwStatusException) error).getDescribe();
            // An empty describe from the server falls back to error_failed, so a status error
            // always gets some text.
            handleError(error, context, TextUtils.isEmpty(describe) ? context.getString(R.string.error_failed) : describe);
        } else {
            handleError(error, context, context.getString(R.string.error_network));
        }
    }

    public static void handleError(VolleyError error, Context context, int resId) {
        handleError(error, context, context.getString(resId));
    }

    /**
     * 给出 msg 提示；msg 为空时，网络错误提示网络异常，状态码错误不提示（由调用方提示）
     */
    public static void handleError(VolleyError error, Context context, String msg) {
        // The login check comes first, so an expired session never shows a toast as well.
        if (isLoginTimeout(error, context)) {
            return;
        }
        if (msg != null) {
            ToastUtil.shwoBottomToast(context, msg);
        } else if (!isUnkonwStatusProblem(error)) {
            ToastUtil.shwoBottomToast(context, R.string.error_network);
        }
    }

    /**
     * 不提示（界面自己显示加载失败），只处理登录过期
     */
    public static void handleErrorWithoutToast(VolleyError error, Context context) {
        // The boolean is ignored: every error is logged, and only code "10000" leads to any
        // action.
        isLoginTimeout(error, context);
    }

    /**
     * 是否服务器返回的状态码错误
     */
    public static boolean isUnkonwStatusProblem(VolleyError error) {
        return error instanceof UnkonwStatusException;
    }

    private static boolean isLoginTimeout(VolleyError error, Context context) {
        // Logs every error that reaches any of the handle methods.
        LogUtils.e(TAG, "error:" + error);
        if (isUnkonwStatusProblem(error) && CODE_LOGIN_TIMEOUT.equals(((UnkonwStatusException) error).getCode())) {
            Utils.loginTimeout(context);
            return true;
        }
        return false;
    }
}
