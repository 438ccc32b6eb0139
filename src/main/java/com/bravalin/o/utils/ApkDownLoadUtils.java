/*
 * Downloads an install package through the system DownloadManager and opens the package installer
 * when that download completes. execute builds the request and registers a one-shot completion
 * receiver on the stored context. Only then does it enqueue, keeping the returned id in
 * mDownloadId. The receiver compares that id against each completion broadcast to decide whether
 * the download is its own.
 */
package com.bravalin.o.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 用系统 DownloadManager 下载新版本安装包（通知栏显示进度），下载完成后打开安装界面。
 */
public class ApkDownLoadUtils {

    private static final String TAG = "ApkDownLoadUtils";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context mContext;
    private final String mUrl;
    private final String mTitle;
    private final String mDescription;
    /**
     * Stays -1 until enqueue returns the real download id.
     */
    private long mDownloadId = -1;

    /**
     * @param context 建议传 ApplicationContext，下载完成的广播在它上面接收
     */
    public ApkDownLoadUtils(Context context, String url, String title, String description) {
        mContext = context;
        mUrl = url;
        mTitle = title;
        mDescription = description;
    }

    public void execute() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
        request.setTitle(mTitle);
        request.setDescription(mDescription);
        request.setMimeType(APK_MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The millisecond timestamp keeps successive downloads from reusing one file name in the
        // public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Community_" + System.currentTimeMillis() + ".apk");
        final DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -2 means a broadcast without an id never matches, even while
                // mDownloadId is still -1. Completions of other downloads return here and leave
                // the receiver registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2) != mDownloadId) {
                    return;
                }
                // Unregistering on the first matching broadcast makes this receiver handle exactly
                // one completion.
                context.unregisterReceiver(this);
                // A null Uri from the manager is treated as a failed download.
                Uri apk = manager.getUriForDownloadedFile(mDownloadId);
                if (apk == null) {
                    LogUtils.e(TAG, "下载失败:" + mUrl);
                    ToastUtil.shwoBottomToast(context, "下载失败...");
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, APK_MIME);
                // NEW_TASK lets the start succeed from a context that is not an activity. The read
                // grant lets the installer open the downloaded file's Uri.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // 完成广播由下载服务发出，Android 13 起动态注册须声明可被外部发送
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        // Enqueued after registration, so the completion broadcast cannot arrive before a receiver
        // exists.
        mDownloadId = manager.enqueue(request);
        LogUtils.i(TAG, "开始下载:" + mUrl + ",id:" + mDownloadId);
    }
}
