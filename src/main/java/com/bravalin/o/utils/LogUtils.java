/*
 * Logs through android.util.Log only while the static DEBUG flag is true. The three-argument i
 * formats a URL and its form parameters as a query string.
 */
package com.bravalin.o.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * 日志工具，统一经由 android.util.Log 输出；请求类用三参数的 i 打印地址和参数。
 */
public class LogUtils {

    /**
     * 是否输出日志
     */
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 打印请求地址和表单参数
     */
    public static void i(String tag, String url, List<NameValuePair> params) {
        if (DEBUG) {
            StringBuilder builder = new StringBuilder(String.valueOf(url));
            if (params != null) {
                // A non-null list always adds "?". For example, url u with pairs a=1 and b=2 logs
                // u?a=1&b=2, and an empty list logs u?. Values are not URL-encoded.
                builder.append("?");
                for (int i = 0; i < params.size(); i++) {
                    NameValuePair pair = params.get(i);
                    if (i > 0) {
                        builder.append("&");
                    }
                    builder.append(pair.getName()).append("=").append(pair.getValue());
                }
            }
            Log.i(tag, builder.toString());
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
