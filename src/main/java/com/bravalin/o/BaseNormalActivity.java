/*
 * Plain Activity counterpart of BaseNormalAppCompatActivity, without the loading dialog. onCreate
 * registers the activity with the ActivityUtils singleton and onResume checks the cached token.
 * onDestroy unregisters the activity and, when clearToast is set, cancels toasts before the
 * framework teardown.
 */
package com.bravalin.o;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravalin.o.utils.ActivityUtils;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

/**
 * android.app.Activity 层的界面基类（启动页等）：加入打开界面列表；checkToken、clearToast 的含义
 * 与 BaseNormalAppCompatActivity 相同。
 */
public class BaseNormalActivity extends Activity {

    protected boolean clearToast = true;
    protected boolean checkToken = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so a token that became empty while another
        // screen was in front is caught when the user returns.
        if (checkToken && TextUtils.isEmpty(CacheUtils.getToken())) {
            Utils.loginTimeout(this);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        if (clearToast) {
            ToastUtil.cancelToast();
        }
        super.onDestroy();
    }
}
