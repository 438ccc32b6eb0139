/*
 * Volley error for a reply whose code is not success, keeping the code, describe and data text.
 * getMessage joins the first two, so code "112" with describe "wrong" reads "112:wrong".
 */
package com.bravalin.o.download.volley;

import com.android.volley.VolleyError;

/**
 * 服务器回复的状态码不是 "000" 时交给错误监听器的异常，带回 code、describe 和 data。
 */
public class UnkonwStatusException extends VolleyError {

    private final String mCode;
    private final String mDescribe;
    private final String mData;

    public UnkonwStatusException(String code, String describe, String data) {
        super(code + ":" + describe);
        mCode = code;
        mDescribe = describe;
        mData = data;
    }

    public String getCode() {
        return mCode;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public String getData() {
        return mData;
    }
}
