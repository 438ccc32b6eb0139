/*
 * Uploads each bitmap as its own request over a shared OkHttp client and reports every result on
 * the main thread to the listener given at construction. Each task's Call stays in mCalls until
 * done removes it. A callback whose call clear already removed is dropped. clear also detaches the
 * listener and discards posts that haven't run yet, so nothing is reported after it. Results can
 * arrive in any order, and the caller's index tells them apart.
 */
package com.bravalin.o.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bravalin.o.data.UploadPicResultModel;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片：每个任务把 Bitmap 压成 JPEG，以 multipart 表单（token、统计参数、file）POST 到服务器，
 * 回复 {code, describe, data}，code 为 "000" 时 data 是保存后的图片信息。结果在主线程回调。
 */
public class UploadUtils {

    private static final String TAG = "UploadUtils";
    /**
     * One client is shared by all instances so that connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The list has its own lock because network callbacks run on OkHttp threads while
     * addUploadTask and clear may run on a different thread.
     */
    private final List<Call> mCalls = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnUploadFinishedListener mListener;

    public UploadUtils(OnUploadFinishedListener listener) {
        mListener = listener;
    }

    /**
     * @param index    调用方的编号，原样带回回调
     * @param fileName 上传的文件名，如 "workcard.jpg"
     */
    public void addUploadTask(final int index, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap still gets a posted failure callback, so the caller receives one
            // result for each index.
            finish(index, false, null);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 80 gives up some detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", CacheUtils.getToken()));
        // CacheUtils.addStatParams appends its own pairs after the token, and every pair becomes a
        // text form part.
        CacheUtils.addStatParams(params);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (NameValuePair pair : params) {
            // Null values are sent as empty strings because addFormDataPart cannot take a null
            // value.
            builder.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        builder.addFormDataPart("file", fileName,
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        String url = ConfigUtils.SERVER_IDENTITY + "/file/uploadImage";
        LogUtils.i(TAG, url, params);
        final Call call = CLIENT.newCall(new Request.Builder().url(url).post(builder.build()).build());
        // The call is registered before enqueue, so even a failure that comes back quickly finds
        // it in the list when done runs.
        synchronized (mCalls) {
            mCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                LogUtils.e(TAG, "upload " + index + " failed:" + e.getMessage());
                done(call, index, false, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                UploadPicResultModel.SavedImageInfo info = null;
                try {
                    // A parse error, or any code other than "000", leaves info null, and the task
                    // is reported as failed.
                    JSONObject ret = new JSONObject(response.body().string());
                    LogUtils.i(TAG, "upload " + index + ":" + ret.optString("code") + "," + ret.optString("describe"));
                    if ("000".equals(ret.optString("code"))) {
                        info = new Gson().fromJson(ret.optString("data"), UploadPicResultModel.SavedImageInfo.class);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "upload " + index + " bad reply:" + e.getMessage());
                } finally {
                    // Closing the response frees the connection even when parsing throws.
                    response.close();
                }
                // Success means only that info is non-null, so a "000" reply whose data parses to
                // null counts as a failure.
                done(call, index, info != null, info);
            }
        });
    }

    private void done(Call call, int index, boolean success, UploadPicResultModel.SavedImageInfo info) {
        synchronized (mCalls) {
            // Removing the call under the lock means each call reports at most once, even if clear
            // runs at the same moment.
            if (!mCalls.remove(call)) {
                return; // 已被 clear 取消
            }
        }
        finish(index, success, info);
    }

    private void finish(final int index, final boolean success, final UploadPicResultModel.SavedImageInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the post runs because clear may already have set it
                // to null.
                if (mListener != null) {
                    mListener.onUploadFinished(index, success, info);
                }
            }
        });
    }

    /**
     * 取消未完成的上传，之后不再回调
     */
    public void clear() {
        synchronized (mCalls) {
            for (Call call : mCalls) {
                call.cancel();
            }
            mCalls.clear();
        }
        // After the calls are cancelled, removeCallbacksAndMessages(null) also drops results that
        // were posted but haven't run yet.
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnUploadFinishedListener {
        /**
         * @param index   addUploadTask 传入的编号
         * @param success 上传成功且服务器回复 "000"
         * @param info    成功时的图片信息，否则为 null
         */
        void onUploadFinished(int index, boolean success, UploadPicResultModel.SavedImageInfo info);
    }
}
