/*
 * Volley error for a version check that finds the client too old. It carries the latest version's
 * describe, which is also its message, and the update data text.
 */
package com.bravalin.o.download.volley;

import com.android.volley.VolleyError;

/**
 * 版本检查时表示当前版本过旧的异常，带回最新版本说明（describe）和更新信息（data）。
 */
public class OldVersionException extends VolleyError {

    private final String mDescribe;
    private final String mData;

    public OldVersionException(String describe, String data) {
        super(describe);
        mDescribe = describe;
        mData = data;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public String getData() {
        return mData;
    }
}
