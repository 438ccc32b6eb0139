/*
 * Requests only the runtime permissions not yet granted and reports success through a callback.
 * That happens either at once or after the activity forwards onRequestPermissionsResult. Any
 * refusal shows a non-cancelable dialog with the latest rationale. Its positive button opens this
 * app's page in system settings under the same request code, so the return arrives in
 * onActivityResult with that code.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授予时直接回调；被拒绝时说明原因并引导到应用设置页
 * （以同一请求码 startActivityForResult 打开设置页）。
 */
public class PermissionUtils {

    /**
     * 权限授予后的回调
     */
    public interface PermissionsResultCallback {
        void onPermissionGranted(int requestCode, String[] permissions);
    }

    /**
     * 申请权限
     *
     * @param activity    界面
     * @param rationale   被拒绝后向用户说明的理由
     * @param requestCode 请求码
     * @param perms       权限
     * @param callback    全部授予后回调
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          String[] perms, PermissionsResultCallback callback) {
        // The callback still receives the full perms array, not just the missing ones.
        String[] denied = getDeniedPermissions(activity, perms);
        if (denied.length == 0) {
            callback.onPermissionGranted(requestCode, perms);
        } else {
            // This is one static field shared by all requests, so a refusal dialog always shows
            // the rationale from the most recent request.
            mRationale = rationale;
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }

    /**
     * 在界面的 onRequestPermissionsResult 中转交结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Activity activity, PermissionsResultCallback callback) {
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // refused. A single refusal is enough to show the dialog.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onPermissionGranted(requestCode, permissions);
        } else {
            showSettingDialog(activity, requestCode);
        }
    }

    private static String mRationale;

    private static String[] getDeniedPermissions(Activity activity, String[] perms) {
        List<String> denied = new ArrayList<String>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    private static void showSettingDialog(final Activity activity, final int requestCode) {
        // Cancel has no listener, so it only closes the dialog and no callback runs.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(mRationale)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
