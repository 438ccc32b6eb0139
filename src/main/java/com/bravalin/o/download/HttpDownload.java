/*
 * Runs request elements off the main thread and reports each result back on it. downloadTask reads
 * the URL, form body and action on the caller's thread. A shared pool then posts the body, hands
 * the reply text to parseResponse and queues finish on the main looper. mTasks holds every
 * submitted Future that has not yet reported; finish reports only if it can still remove its own
 * Future, so clear, which cancels and empties the list, silences every pending callback.
 */
package com.bravalin.o.download;

import android.os.Handler;
import android.os.Looper;

import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在后台线程以表单 POST 发送请求元素（element.getUrl()、element.generateParams()），
 * 把整个回复交给 element.parseResponse，再在主线程回调
 * onDownloadFinished(element.getAction(), 0 成功 / 1 失败, 说明)。
 */
public class HttpDownload {

    private static final String TAG = "HttpDownload";
    private static final int TIMEOUT_MS = 15000;
    /**
     * Static, so all instances share at most four running requests; later ones wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * 请求完成的回调（在主线程）
     */
    public interface OnDownloadFinishedListener {
        /**
         * @param action   请求元素的 getAction()
         * @param ret      0 请求成功并已解析，非 0 失败
         * @param describe 失败原因
         */
        void onDownloadFinished(String action, int ret, String describe);
    }

    private final OnDownloadFinishedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor, because caller threads, pool threads and the main thread all
     * touch it.
     */
    private final List<Future<?>> mTasks = new ArrayList<Future<?>>();

    public HttpDownload(OnDownloadFinishedListener listener) {
        mListener = listener;
    }

    /**
     * 发送请求元素
     */
    public void downloadTask(final BaseElement element) {
        final String url = element.getUrl();
        final byte[] body = ListStringRequest.encodeParamsForPost(element.generateParams());
        final String action = element.getAction();
        // A one-element array lets the Runnable reach its own Future, which is only known after
        // submit returns.
        final Future<?>[] self = new Future<?>[1];
        // Holding the lock across submit and add means finish, which takes the same lock, cannot
        // look for self[0] before it is assigned and listed, even if the request ends first.
        synchronized (mTasks) {
            self[0] = EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    int ret = 0;
                    String describe = "";
                    try {
                        // Any exception from post or parseResponse becomes ret 1; for example, a
                        // 404 reply gives describe "HTTP 404".
                        element.parseResponse(post(url, body));
                    } catch (Exception e) {
                        LogUtils.e(TAG, "download failed:" + url + "," + e);
                        ret = 1;
                        // String.valueOf turns a null message into the text "null", so the
                        // listener never receives a null describe.
                        describe = String.valueOf(e.getMessage());
                    }
                    finish(self, action, ret, describe);
                }
            });
            mTasks.add(self[0]);
        }
    }

    private void finish(final Future<?>[] task, final String action, final int ret, final String describe) {
        // Posted to the main looper, so the listener always runs on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mTasks) {
                    // clear() 之后不再回调
                    if (!mTasks.remove(task[0])) {
                        return;
                    }
                }
                mListener.onDownloadFinished(action, ret, describe);
            }
        });
    }

    /**
     * 取消所有未完成的请求，之后不再回调
     */
    public void clear() {
        synchronized (mTasks) {
            for (Future<?> task : mTasks) {
                // cancel(true) interrupts a running request. A task that has already finished has
                // its posted callback dropped, because its removal from the emptied list fails.
                task.cancel(true);
            }
            mTasks.clear();
        }
    }

    private static String post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15000 ms.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts as success; any other status, 204 included, throws.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            // The bytes are gathered in full before decoding, so a UTF-8 character split across
            // two reads still decodes correctly.
            String response = buffer.toString("UTF-8");
            LogUtils.d(TAG, "response:" + response);
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
