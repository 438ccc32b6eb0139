/*
 * Shows short messages at the bottom or the centre of the screen through one shared static Toast.
 * Each show cancels the current toast and builds a new one from the application context.
 * cancelToast lets screens clear whatever is still showing.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示工具：底部或居中显示一条短提示，新的提示替换旧的。
 */
public class ToastUtil {

    private static Toast mToast;

    public static void shwoBottomToast(Context context, String msg) {
        show(context, msg, Gravity.BOTTOM);
    }

    public static void shwoBottomToast(Context context, int resId) {
        if (context != null) {
            // The resource overloads check context first because getString runs before show's own
            // null check.
            show(context, context.getString(resId), Gravity.BOTTOM);
        }
    }

    public static void shwoCenterToast(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    public static void shwoCenterToast(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Gravity.CENTER);
        }
    }

    /**
     * 取消当前显示中的提示（界面离开时由基类调用）
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private static void show(Context context, String msg, int gravity) {
        if (context == null || msg == null) {
            return;
        }
        cancelToast();
        // The application context keeps the static field from holding a reference to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Bottom is the default toast position, so only the centre case sets gravity.
        if (gravity == Gravity.CENTER) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }
}
