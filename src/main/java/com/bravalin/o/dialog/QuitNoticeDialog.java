/*
 * A logout confirmation whose constructor wires its own confirm handler, so callers only need to
 * show it. The confirming button runs logout, and the other button does nothing here.
 */
package com.bravalin.o.dialog;

import android.content.Context;
import android.content.Intent;

import com.bravalin.o.login.LoginActivity;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;

/**
 * 退出登录确认：确定后清除登录状态、保存的密码和通行码，关闭所有界面并打开登录页（保留账号）。
 */
public class QuitNoticeDialog extends BaseConfirmDialog {

    public QuitNoticeDialog(Context context) {
        super(context);
        setConfirmTitle("退出登录");
        setConfirmInfo("确定要退出当前账号吗？");
        setConfirmButton("取消", "退出");
        setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean ok) {
                if (ok) {
                    logout();
                }
            }
        });
    }

    private void logout() {
        // The dialog's context is used both for the stored settings and to start the login screen.
        Context context = getContext();
        CacheUtils.setProjectId("");
        CacheUtils.setProjectName("");
        CacheUtils.setStatus("");
        LoginModel.getInstance().logout();
        // Reads the saved account before writing, so element 0 is kept while the second value is
        // blanked.
        Utils.saveAccountInfo(context, Utils.getAccountInfo(context)[0], "");
        Utils.savePassCode(context, "", "");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("key_login_out_by_self", true);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK leaves the login
        // screen alone in its task, so pressing back does not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtils.getInstance().exitAllExcept(null);
        context.startActivity(intent);
    }
}
