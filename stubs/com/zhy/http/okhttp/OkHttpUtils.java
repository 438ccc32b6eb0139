// Stands in for com.zhy.http.okhttp.OkHttpUtils (okhttputils, not served by any registry); hands on to
// the served okhttp3 client.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttpClient. {@code get().url(..).addHeader(..).tag(..).build().execute(callback)}
 * downloads in the background and reports to the callback on the main thread; {@link #cancelTag}
 * cancels the calls of a tag, which then report nothing.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /** Starts a GET request. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Runs the task on the main thread unless the call has been cancelled by then. */
    void deliver(final Call call, final Runnable task) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    task.run();
                }
            }
        });
    }

    /** Builds a GET request. */
    public static class GetBuilder {

        private final Request.Builder mBuilder = new Request.Builder();

        public GetBuilder url(String url) {
            mBuilder.url(url);
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            mBuilder.addHeader(name, value);
            return this;
        }

        public GetBuilder tag(Object tag) {
            mBuilder.tag(tag);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mBuilder.build());
        }
    }

    /** A built request, ready to run. */
    public static class RequestCall {

        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * Downloads the reply body into the callback's file. A failure or a reply that is not 2xx
         * reaches {@link FileCallBack#onError}.
         */
        public void execute(final FileCallBack callback) {
            final OkHttpUtils utils = getInstance();
            utils.mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    sendError(utils, call, e, callback);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("request failed, response code: " + response.code());
                        }
                        final File file = callback.saveFile(call, response);
                        utils.deliver(call, new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file);
                            }
                        });
                    } catch (Exception e) {
                        sendError(utils, call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void sendError(OkHttpUtils utils, final Call call, final Exception e,
                                      final FileCallBack callback) {
            utils.deliver(call, new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
