/*
 * Puts the extras PersonalDetailActivity is opened with onto this intent: the account info copied
 * from the ACCOUNTINFO extra and an empty personal-info object.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;

import com.bravalin.o.data.RetPersonalInfo;

/**
 * 账号：旧个人页（PersonalActivity）取到账号信息后打开（ACCOUNTINFO）。显示并修改账号、手机号、个人和企业
 * 邮箱，与个人信息页 PersonalDetailActivity 是同一个界面：把账号信息按它的参数名交给它，个人信息由它自己加载。
 */
public class AccountActivity extends PersonalDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Filled before super.onCreate so they are already on the intent when the parent's
        // onCreate runs; keys that are already present are left untouched.
        if (!intent.hasExtra("key_account_info")) {
            intent.putExtra("key_account_info", intent.getSerializableExtra("ACCOUNTINFO"));
        }
        if (!intent.hasExtra("key_personal_info")) {
            intent.putExtra("key_personal_info", new RetPersonalInfo.PersonalInfo());
        }
        super.onCreate(savedInstanceState);
    }
}
