/*
 * Shows an app update notice and either starts the update or hands it off. Callers pass the update
 * JSON, description and code through the setters or setVolleyError before the dialog is created.
 * onCreateDialog then parses that JSON, fills in the version label and the change lines, and wires
 * up the buttons. Code "001" marks a forced update: the later button is hidden, the APK is
 * downloaded inside the dialog with a progress ring and passed to the package installer, and any
 * dismissal finishes the host activity. Any other code hands the download to ApkDownLoadUtils and
 * closes the dialog at once.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bravalin.o.R;
import com.bravalin.o.data.UpdateInfo;
import com.bravalin.o.download.volley.OldVersionException;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.utils.ApkDownLoadUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.circleprogress.DonutProgress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 更新公告  [弹窗]
 */
public class UpdateNoticeDialog extends DialogFragment {
    public static final String TAG = "UpdateNoticeDialog";
    private View noticeView;
    private View downloadView;
    private TextView tvDissmissDialog;
    private TextView tvUpdateNow;
    private TextView tvCancelDownload;
    private DonutProgress downloadProgress;
    private String describe;
    private String code;

    private String updateInfo;//版本信息 (json串)
    private String lastVersion;//(更新版本code)
    private String downloadURL;//(更新版本下载地址)
    private List<String> updateTips;//更新版本本次变更
    private boolean mustUpdate = false;

    private Typeface mTypeface;
    private LinearLayout infoContainer;

    /**
     * True from the start of the in-dialog download until its error or response callback runs;
     * onDismiss reads it to decide whether a request tagged TAG is still running and must be
     * cancelled.
     */
    private boolean isDownloading = false;

    private TextView tv_version;
    private VolleyError mVolleyError;

    /**
     * Replaced by the parsed file size when initData succeeds; it is read only by the progress log
     * line.
     */
    private float apkSize = -23253916f;//(更新版本Apk大小)
    private TextView tvUpdateNextTime;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.style_loading_dialog_check_update);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_check_update, null);
        // initData must run first because initView and fillInfoContainer read lastVersion and
        // updateTips. initView must run before fillInfoContainer and initEvent, because they use
        // the views it looks up.
        initData();
        initView(view);
        fillInfoContainer();
        initEvent();

        builder.setView(view);
        // With cancel disabled, back and outside touches do not close the dialog, so it closes
        // only through the button handlers or download callbacks.
        builder.setCancelable(false);
        return builder.create();
    }


    public void setCode(String code) {
        this.code = code;
        // Only the exact string "001" makes the update forced; null, "002" or any other value
        // leaves mustUpdate false.
        mustUpdate = "001".equals(code);
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Copies the payload out of the two known exception types. OldVersionException leaves code and
     * mustUpdate unchanged, and any other VolleyError changes nothing.
     */
    public void setVolleyError(VolleyError volleyError) {
        if (volleyError instanceof OldVersionException) {//000
            OldVersionException oldVersionException = (OldVersionException) volleyError;
            updateInfo = oldVersionException.getData();
            describe = oldVersionException.getDescribe();
        } else if (volleyError instanceof UnkonwStatusException) {//001,002
            UnkonwStatusException unkonwStatusException = (UnkonwStatusException) volleyError;
            updateInfo = unkonwStatusException.getData();
            describe = unkonwStatusException.getDescribe();
            code = unkonwStatusException.getCode();

            if (code.equals("001")) {
                mustUpdate = true;
            } else {
                mustUpdate = false;
            }

        }
    }

    private void initData() {
        Gson gson = new Gson();
        // The font is loaded inside the same try, so a missing font asset also skips the JSON
        // parse. A null or malformed updateInfo throws before the fields are set, so lastVersion,
        // downloadURL and updateTips stay null and apkSize keeps its initial value.
        try {
            mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/LantingXihei.ttf");
            UpdateInfo updateBean = gson.fromJson(updateInfo, UpdateInfo.class);
            lastVersion = updateBean.getLastVersion();
            downloadURL = updateBean.getUrl();
            updateTips = updateBean.getUpdateList();
            apkSize = updateBean.getAppFileSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        noticeView = view.findViewById(R.id.container_update_description);
        downloadView = view.findViewById(R.id.container_download);

        tvDissmissDialog = (TextView) view.findViewById(R.id.tv_cancel);
        tvUpdateNow = (TextView) view.findViewById(R.id.tv_ok);
        tvUpdateNextTime = (TextView) view.findViewById(R.id.tv_delay);
        tvCancelDownload = (TextView) view.findViewById(R.id.tv_cancel_download);

        downloadProgress = (DonutProgress) view.findViewById(R.id.progressview_dialog_update);
        // The maximum of 100 matches the percentage that inProgress computes.
        downloadProgress.setMax(100);
        downloadProgress.setStartingDegree(-90);

        tv_version = (TextView) view.findViewById(R.id.tv_version_code);
        infoContainer = (LinearLayout) view.findViewById(R.id.ll_update_info_container);
        infoContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_version.setText("最新版本:" + lastVersion);

        // "001" hides the later button so a forced update cannot be postponed; "002" keeps the
        // layout as inflated.
        if (!TextUtils.isEmpty(code)) {
            if ("001".equals(code)) {//"001"-强制更新
                ViewUtil.gone(tvUpdateNextTime);
            } else if ("002".equals(code)) {//"002"-普通更新

            }
        }
    }

    private void initEvent() {
        tvDissmissDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateNoticeDialog.this.dismiss();
            }
        });

        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.shwoBottomToast(getActivity(), "开始下载");
                //下载文件
                try {
                    // A forced update keeps the user in this dialog to watch progress. A normal
                    // update gives ApkDownLoadUtils the application context rather than the
                    // activity and closes the dialog right away.
                    if (mustUpdate) {//强制更新
                        downloadAPK();
                    } else {
                        //普通更新,使用系统默认的下载机制 - 需要订终端通知栏
                        ApkDownLoadUtils apkDownLoadUtils = new ApkDownLoadUtils(getActivity().getApplicationContext(),
                                downloadURL, "新版本:" + lastVersion, "版本升级,新版本下载中");
                        apkDownLoadUtils.execute();
                        UpdateNoticeDialog.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shwoBottomToast(getActivity(), "下载失败...");
                    UpdateNoticeDialog.this.dismiss();
                }
            }
        });

        tvCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the request by the same tag used in downloadAPK before closing, so no
                // callback runs after the activity is finished.
                OkHttpUtils.getInstance().cancelTag(TAG);
                UpdateNoticeDialog.this.dismiss();
                getActivity().finish();
            }
        });

        tvUpdateNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateNoticeDialog.this.dismiss();
            }
        });

    }


    /**
     * Swaps the notice panel and confirm button for the progress panel and cancel button. It then
     * downloads downloadURL into ConfigUtils.FILE_APK_CUSTOMER_DOWNLOAD as Community.apk, tagging
     * the request with TAG so it can be cancelled.
     */
    private void downloadAPK() throws Exception {
        ViewUtil.gone(noticeView);
        ViewUtil.gone(tvUpdateNow);
        ViewUtil.visiable(downloadView);
        ViewUtil.visiable(tvCancelDownload);
        isDownloading = true;
        //自定义下载,高度自定义,有进度提示 - 不需要订终端通知栏
        OkHttpUtils.get()
                .url(downloadURL)
                .addHeader("Content-Encoding", "identity")
                .tag(TAG)
                .build()
                .execute(new FileCallBack(ConfigUtils.FILE_APK_CUSTOMER_DOWNLOAD, "Community.apk") {
                    @Override
                    public void inProgress(float progress, long total) {
                        LogUtils.i(TAG, "progress:" + progress + ",total:" + total + ",apkSize:" + apkSize);
                        // progress is a fraction that is turned into a whole percent by
                        // truncation, e.g. 0.427 becomes 42.7 and then 42; abs keeps the value
                        // non-negative.
                        int p = (int) Math.abs(progress * 100);
                        downloadProgress.setProgress(p);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(TAG, "下载失败:" + e.toString());
                        ToastUtil.shwoBottomToast(getActivity(), "下载失败...");
                        isDownloading = false;
                        // For a forced update this dismissal also finishes the activity through
                        // onDismiss.
                        UpdateNoticeDialog.this.dismiss();

                    }

                    @Override
                    public void onResponse(File file) {
                        try {
                            if (file != null) {
                                boolean installsuccess = install(getActivity(), file.getAbsolutePath());
                                if (installsuccess) {
                                    LogUtils.i(TAG, "安装成功,file:" + file.getAbsolutePath());
                                } else {
                                    LogUtils.e(TAG, "安装失败,file:" + file.getAbsolutePath());
                                    ToastUtil.shwoBottomToast(getActivity(), "安装失败...");
                                }
                            } else {
                                LogUtils.e(TAG, "下载失败:file==null");
                                ToastUtil.shwoBottomToast(getActivity(), "下载失败...");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.shwoBottomToast(getActivity(), "下载失败...");
                        }
                        // Cleared before dismiss so onDismiss does not try to cancel a request
                        // that has already completed.
                        isDownloading = false;
                        UpdateNoticeDialog.this.dismiss();
                    }
                });
    }

    private void fillInfoContainer() {
        // A failed parse leaves updateTips null; the empty list makes the loop add no rows.
        if (updateTips == null) updateTips = new ArrayList<>();
        for (int i = 0; i < updateTips.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setText(updateTips.get(i));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mTypeface != null) textView.setTypeface(mTypeface);
            textView.setTextColor(getActivity().getResources().getColor(R.color.theme_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Adds 2dp of space above and below each change line.
            textView.setPadding(0, Utils.getDip(2, getContext()), 0, Utils.getDip(2, getContext()));
            infoContainer.addView(textView);
        }
    }

    /**
     * Returns false without launching anything if the file is missing, empty or not a regular
     * file. Otherwise it starts the installer and returns true, since result is never changed.
     * Exceptions from FileProvider or startActivity propagate to the caller.
     */
    public boolean install(Context context, String path) throws Exception {
        boolean result = true;
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }
        LogUtils.i(TAG, "文件路径:" + path);
        Uri data = Uri.parse("file://" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, context.getPackageName(), new File(path));
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        i.setDataAndType(data, "application/vnd.android.package-archive");
        // Lets startActivity launch from any Context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return result;
    }

    /**
     * For a forced update, closing the dialog by any path cancels a running download and finishes
     * the host activity. A normal update only closes the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mustUpdate) {
            if (isDownloading) {
                OkHttpUtils.getInstance().cancelTag(TAG);
            }
            dismissAllowingStateLoss();
            getActivity().finish();
        } else {
            dismissAllowingStateLoss();
        }
    }


    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
