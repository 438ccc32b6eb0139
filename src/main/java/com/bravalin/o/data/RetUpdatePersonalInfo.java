/*
 * Reply type for updating personal or account data, adding nothing beyond RetBase.
 */
package com.bravalin.o.data;

/**
 * 修改个人 / 账号资料的返回（只有 code/describe）
 */
public class RetUpdatePersonalInfo extends RetBase {
    private static final String TAG = "UpdatePersonalInfo";

    public RetUpdatePersonalInfo() {
        super(TAG);
    }
}
