package com.bravalin.o.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IMEUtil {

    /**
     * 输入法是否打开
     * @param ctx   上下文环境
     * @return      true 打开,false 未打开
     */
    public static boolean isIMEOpen(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no view reports whether any view is active in the input method, not
        // whether the keyboard is on screen.
        return imm.isActive();
    }

    /**
     * 显示输入法
     * @param ctx   上下文环境
     * @param userNameEt   输入框视图
     */
    public static void showIME(Context ctx, View userNameEt) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(userNameEt, 0);
    }

    /**
     * 隐藏输入法
     * @param ctx   上下文环境
     * @param view    当前获得焦点的View
     */
    public static void hideIME(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view not attached to a window has a null window token, and then nothing is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开输入法
     * @param ctx   上下文环境
     */
    public static void showIME(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ctx instanceof Activity) {
            View focus = ((Activity) ctx).getCurrentFocus();
            if (focus != null) {
                imm.showSoftInput(focus, 0);
                return;
            }
        }
        // toggleSoftInput flips the keyboard rather than setting a state. The isActive check
        // decides whether a flip is made.
        if (!imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭输入法
     * @param ctx   上下文环境
     */
    public static void hideIME(Context ctx) {
        if (ctx instanceof Activity) {
            hideIME((Activity) ctx);
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏输入法
     * @param ctx   上下文环境
     */
    public static void hideIME(Activity ctx) {
        // Overloads are chosen at compile time. An Activity-typed argument lands here, and a
        // Context-typed one goes to hideIME(Context), which forwards an Activity here.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = ctx.getCurrentFocus();
        // With no focused view there is no window token to use, so nothing is hidden.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
