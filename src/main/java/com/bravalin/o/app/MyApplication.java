/*
 * Sets up app-wide modules when the process starts and exposes the running instance through a
 * static getter. onCreate runs the login, cache, share and image-loader inits in a fixed order and
 * then builds the Dagger component, so getInstance and getApplicationComponent return null before
 * onCreate. Network requests go through a Volley queue that is created on first use, with a disk
 * cache under the app's cache directory.
 */
package com.bravalin.o.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bravalin.o.di.components.ApplicationComponent;
import com.bravalin.o.di.components.DaggerApplicationComponent;
import com.bravalin.o.di.modules.ApplicationModule;
import com.bravalin.o.models.FunctionCacheUtil;
import com.bravalin.o.models.LoginCacheUtil;
import com.bravalin.o.models.LoginModel;
import com.bravalin.o.share.ShareAdapter;
import com.bravalin.o.utils.ImageLoadUtils;
import com.bravalin.o.utils.LogUtils;

import java.io.File;

/**
 * 应用对象：初始化登录、缓存、分享和图片加载模块，持有 Volley 请求队列和应用的依赖图。
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static MyApplication mInstance;

    private RequestQueue mRequestQueue;
    private ApplicationComponent mApplicationComponent;

    public static MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the module inits so that code they run can already reach getInstance.
        mInstance = this;
        LoginModel.getInstance().init(this);
        LoginCacheUtil.init(this);
        FunctionCacheUtil.init(this);
        ShareAdapter.initConfig();
        ImageLoadUtils.getInstance().init(this);
        // Built last, after every other module has been initialised.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * 请求队列（HttpURLConnection 网络层）
     */
    private RequestQueue getRequestQueue() {
        // Created lazily, so there is no disk cache or dispatcher thread until the first request
        // is queued.
        if (mRequestQueue == null) {
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // start() launches Volley's cache and network dispatchers; without it, added requests
            // would never run.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /**
     * 加入请求队列
     */
    public <T> void addToRequestQueue(Request<T> request) {
        LogUtils.d(TAG, "request:" + request.getUrl());
        getRequestQueue().add(request);
    }

    /**
     * 取消标记为 tag（请求元素或给定的字符串）的未完成请求
     */
    public void cancelPendingRequests(Object tag) {
        // Reads the field rather than getRequestQueue, so cancelling never creates a queue; a null
        // tag or a queue not yet built makes this a no-op.
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
