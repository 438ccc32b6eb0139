/*
 * Registers and unregisters a single connectivity-change receiver held by a singleton. A non-null
 * mReceiver marks it as registered.
 */
package com.bravalin.o.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bravalin.o.receiver.ConnectivityChangeReceiver;

/**
 * 网络变化监听的注册与注销：首页在前台期间动态注册 ConnectivityChangeReceiver。
 */
public class NetworkUtils {

    private static NetworkUtils mInstance;

    private ConnectivityChangeReceiver mReceiver;

    public static synchronized NetworkUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkUtils();
        }
        return mInstance;
    }

    private NetworkUtils() {
    }

    /**
     * 已注册时不重复注册
     */
    public void registerReceiver(Context context) {
        if (mReceiver == null) {
            mReceiver = new ConnectivityChangeReceiver();
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unregisterReceiver(Context context) {
        if (mReceiver != null) {
            try {
                // Unregistering needs the same context used for registering; otherwise Android
                // throws IllegalArgumentException, which is logged here.
                context.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.e("NetworkUtils", "unregisterReceiver:" + e.getMessage());
            }
            // Cleared even after a failed unregister, so the next registerReceiver call registers
            // a new receiver.
            mReceiver = null;
        }
    }
}
