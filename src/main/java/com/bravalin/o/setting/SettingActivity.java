/*
 * Runs the settings screen: version label, push on/off switch, image cache size with a clear
 * action, and rows for feedback, terms, service mail and update check. onCreate binds views with
 * ButterKnife, builds the update request element, wires listeners and starts a background task
 * that writes the cache directory's size into tvCache. Clearing frees Glide's memory cache on the
 * main thread and deletes disk caches in ClearCacheTask. isCleaning blocks a second clear until
 * that task ends and re-measures. The update check sends a Volley request through the app's queue
 * behind a loading dialog, and Back or onDestroy can cancel it.
 */
package com.bravalin.o.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.dialog.LoadingDialogFragment;
import com.bravalin.o.dialog.UpdateNoticeDialog;
import com.bravalin.o.download.UpdateInfoElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.login.AgreementActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.FileUtil;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.iv_about_logo)
    ImageView imgLog;

    @InjectView(R.id.id_cache)
    RelativeLayout rlCache;//缓存布局

    @InjectView(R.id.tv_size_picture_cache)
    TextView tvCache;//缓存显示文件大小

    private TextView tv_version; // 版本号
    private CheckBox cb_switch;
    private View rtly_feedback, rtly_tos, rtly_service;
    private TextView tv_service;
    private BaseConfirmDialog clearCacheDialog;
    private boolean mPushSwitch;

    private LoadingDialogFragment loadingDialog;
    private UpdateInfoElement mUpdateInfoElement;
    private UpdateNoticeDialog checkDialog;

    private boolean isCleaning = false;//判断是否正在清除缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection must follow setContentView because it looks views up in that layout; imgLog,
        // rlCache and tvCache stay null until it runs.
        ButterKnife.inject(this);
        initTitleBar();
        // Order matters here: initView loads into imgLog, initEvent creates the clearCacheDialog
        // that the cache row handler reads without a null check, and the size task writes to
        // tvCache.
        initData();
        initView();
        initEvent();
        getPictrueCacheSize();
    }

    private void getPictrueCacheSize() {
        // A new task is made for each measurement, since an AsyncTask can run only once;
        // ConfigUtils.FILE_CACHE is the only directory summed.
        GetDiskCacheSizeTask getDiskCacheSizeTask = new GetDiskCacheSizeTask(tvCache);
        getDiskCacheSizeTask.execute(new File(ConfigUtils.FILE_CACHE));
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(getResources().getString(R.string.title_setting));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mUpdateInfoElement = new UpdateInfoElement();
        // The token is read once here, so every update check from this screen sends the same
        // value.
        mUpdateInfoElement.setmToken(CacheUtils.getToken());
        try {
            String pkName = this.getPackageName();
            // The installed versionName becomes the client version in the update request; if the
            // lookup fails, this code leaves it unset and the check can still be sent.
            String versionName = this.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            mUpdateInfoElement.setcVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkDialog = new UpdateNoticeDialog();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_version = (TextView) findViewById(R.id.tv_about_version);
        cb_switch = (CheckBox) findViewById(R.id.cb_push);
        rtly_feedback = findViewById(R.id.id_feedback);
        rtly_tos = findViewById(R.id.id_tos);
        rtly_service = findViewById(R.id.id_service);
        tv_service = (TextView) findViewById(R.id.tv_service);
        Glide.with(this).load(R.drawable.pic_logoabout).into(imgLog);

        cb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click toggles from mPushSwitch, not from the box's own state, and sets the
                // box to match. This keeps the field, the box, the push service and the saved
                // preference (0 off, 1 on) in step.
                if (mPushSwitch){
                    cb_switch.setChecked(false);
                    mPushSwitch = false;
                    PushManager.getInstance().turnOffPush(getApplicationContext());
                    Utils.setPushSwitch(SettingActivity.this,0);
                }else {
                    cb_switch.setChecked(true);
                    mPushSwitch = true;
                    PushManager.getInstance().turnOnPush(getApplicationContext());
                    Utils.setPushSwitch(SettingActivity.this,1);
                }
            }
        });

        // getVersionName falls back to the version_name string resource when the package lookup
        // throws.
        tv_version.setText("版本：" + getVersionName(SettingActivity.this));
        tv_service.setText("service@mail.example");

        // Only stored values 0 and 1 set the switch; any other value leaves mPushSwitch false and
        // the box as the layout defines it.
        int onOff = Utils.getPushSwitch(this);
        if (onOff == 0){
            mPushSwitch = false;
            cb_switch.setChecked(false);
        }else if (onOff == 1){
            mPushSwitch = true;
            cb_switch.setChecked(true);
        }
    }

    @OnClick(R.id.id_check_update)
    public void checkUpdate() {
        getUpdateInfo();
    }

    @OnClick(R.id.id_cache)
    public void showclearCacheDialog(){
        // While a clear runs, or the dialog is already showing, the tap is ignored, so a second
        // clear cannot start before ClearCacheTask finishes.
        if (!isCleaning && !clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }
    }
    /**
     * 初始化事件
     */
    private void initEvent() {
        clearCacheDialog = new BaseConfirmDialog(this);
        clearCacheDialog.setConfirmButton(getString(R.string.btn_cancel),getString(R.string.btn_confirm));
        clearCacheDialog.setConfirmInfo(getString(R.string.tv_clear_pciture_cache_confirm));
        clearCacheDialog.setConfirmTitle("");
        clearCacheDialog.setOnConfirmClickListener(new BaseConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean isConfirm) {
                // A false isConfirm does nothing here.
                if (isConfirm){
                    clearCache();
                }
            }
        });

        rtly_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isFastDoubleClick returns true the tap is dropped and no screen is
                // opened.
                if (!Utils.isFastDoubleClick()) {
                    // 信息反馈
                    Intent intent2 = new Intent(SettingActivity.this,
                            FeedbackActivity.class);
                    startActivity(intent2);
                }
            }
        });

        rtly_tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(SettingActivity.this,
                            AgreementActivity.class);
                    startActivity(intent);
                }
            }
        });

        rtly_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送邮件
                Utils.sendEmail(SettingActivity.this,"service@mail.example");
            }
        });
    }

    /**
     * 清除图片缓存
     */
    private void clearCache() {
        // isCleaning is set before the task starts and cleared in ClearCacheTask.onPostExecute.
        // Glide's clearMemory must run on the main thread, so only the disk work moves to the
        // background.
        isCleaning = true;
        Glide.get(this).clearMemory();
        new ClearCacheTask().execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first press of Back, with the loading dialog up, the pending update
        // request is cancelled. The event is still passed on, so the screen may close as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && loadingDialog != null && loadingDialog.isAdded()) {
            dissmissLoadingDialog();
            MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取更新信息
     */
    private void getUpdateInfo() {
        // The dialog stays up until one of the two listeners below runs, or until Back cancels the
        // request.
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(
                new ListStringRequest(mUpdateInfoElement,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String updateInfoList) {
                                dissmissLoadingDialog();
                                ToastUtil.shwoBottomToast(SettingActivity.this,"已是最新版本!");
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dissmissLoadingDialog();
                                //服务器异常显示提示给用户
                                VolleyErrorHelper.handleError(error, SettingActivity.this, null);
                                // Besides the general handling above, an error that
                                // VolleyErrorHelper classes as an unknown status opens an
                                // UpdateNoticeDialog that carries the error, and a new dialog
                                // object is made each time.
                                if (VolleyErrorHelper.isUnkonwStatusProblem(error)){
                                    checkDialog = new UpdateNoticeDialog();
                                    checkDialog.setVolleyError(error);
                                    checkDialog.show(
                                            getSupportFragmentManager(),
                                            "UpdateNoticeDialog");
                                }
                            }
                        }));
    }

    public static String getVersionName(Context context) {
        String versionName = context.getResources().getString(R.string.version_name);
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception, not only NameNotFoundException, leaves the resource string read above
            // as the result.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still pending for mUpdateInfoElement are cancelled through the app's queue when
        // the screen is destroyed.
        MyApplication.getInstance().cancelPendingRequests(mUpdateInfoElement);
    }

    /**
     * 清除磁盘缓存
     * */
    private class ClearCacheTask extends AsyncTask<Void , Void , Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread, as Glide requires for clearDiskCache, and also deletes the
         * ImageLoader directory under the app's own cache location.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            //清空Glide磁盘缓存
            Glide.get(SettingActivity.this).clearDiskCache();
            //清空ImageLoader缓存目录
            FileUtil.deleteDir(StorageUtils.getOwnCacheDirectory(SettingActivity.this,"ExceGroup/Community/Cache/ImageLoder"));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after both deletes: the cache row accepts taps again and the
            // size is measured anew, unless tvCache has already been cleared.
            isCleaning = false;
            if (tvCache != null) {
                getPictrueCacheSize();
            }
        }
    }
    /**
     * Sums the sizes of the given files or directories off the main thread and writes the
     * formatted total into resultView; while it runs, the view's hint shows a progress message.
     */
    private class GetDiskCacheSizeTask extends AsyncTask<File, Long, Long> {
        private final TextView resultView;

        /**
         * @param resultView - TextView which will be updated on result
         */
        public GetDiskCacheSizeTask(final TextView resultView) {
            this.resultView = resultView;
        }

        @Override
        protected void onPreExecute() {
            final String message = "计算中...";
            // A hint rather than text, so the placeholder shows only while the view is empty, such
            // as on the first measurement.
            resultView.setHint(message);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        @Override
        protected Long doInBackground(File... params) {

            // sum up the size of all given directories
            try {
                long size = 0L;
                for (final File file : params) {
                    // The running total is published before each file is added, but
                    // onProgressUpdate is empty, so nothing shows it.
                    publishProgress(size);
                    // Example: directories of 3 MB and 2 MB give 3,145,728 + 2,097,152 = 5,242,880
                    // bytes.
                    size += FileUtil.calculateSize(file);
                }
                return size;
            } catch (final RuntimeException ex) {
                // show the failure on the main thread instead of crashing
                final String message = String.format("Cannot get size of %s: %s", Arrays.toString(params), ex);
                // Views can only be touched on the main thread, so the failure text and toast are
                // posted there. The task then returns null, so the size is not shown.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultView != null) {
                            resultView.setText("获取缓存文件失败");
                            Toast.makeText(resultView.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }

            // Reached only after a RuntimeException; the null result makes onPostExecute leave the
            // failure text in place.
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            if (resultView != null && result != null) {
                // formatFileSize turns the byte count into a readable size, e.g. 5,242,880 shows
                // as about 5.24 MB or 5.00 MB depending on whether the Android version counts in
                // 1000s or 1024s.
                String sizeString = Formatter.formatFileSize(resultView.getContext(), result);
                resultView.setText(sizeString);
            }
        }
    }
}
