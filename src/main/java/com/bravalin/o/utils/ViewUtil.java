/*
 * Null-tolerant visibility setters: gone frees the view's layout space, invisible keeps that
 * space, and visiable shows the view.
 */
package com.bravalin.o.utils;

import android.view.View;

/**
 * 控件显示状态的便捷方法（空控件直接忽略）。
 */
public class ViewUtil {

    public static void gone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void visiable(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void invisible(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
