/*
 * Stateless static helper; null fields become empty so there are always four fields.
 */
package com.bravalin.o.passphrase;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 通行二维码内容的编码：把 "类型|用户id|通行码|应用版本" 按 UTF-8 做 URL 安全的 Base64（不换行、不补 =）。
 * 类型由各界面传入："A"、"1"、"B"。
 */
public class EncodeUtil {

    public static String encodeKey(String userId, String passCode, String type, String appVersion) {
        String text = s(type) + "|" + s(userId) + "|" + s(passCode) + "|" + s(appVersion);
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Example: type "A", null userId, code "12" and version "3" give "A||12|3" before encoding.
     */
    private static String s(String value) {
        return value == null ? "" : value;
    }
}
