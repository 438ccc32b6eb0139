/*
 * Holds the current Autobahn WebSocket to the pass code push service and forwards its events to a
 * single listener. openConnection builds the URI from setCodeType and the cached token, so both
 * must be set before it is called. closeConnection and close stop the socket, and tryReconnection
 * schedules a reopen on a main-thread Handler. mConnection identifies the live socket: callbacks
 * from a socket that is no longer current are treated as self-closed, and mClosedBySelf separates
 * user-requested closes from drops.
 */
package com.bravalin.o.passphrase;

import android.os.Handler;
import android.os.Looper;

import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

/**
 * 通行码推送长连接（单例）：连接 SERVER_PASS_CODE_PUSH/&lt;用户类型&gt;/&lt;token&gt;，
 * 用户类型由 setCodeType 决定（0 → "01"，1 → "02"）。收到的文本、断开和连接失败交给监听，回调都在主线程。
 */
public class CodeConnectUtil {

    private static final String TAG = "CodeConnectUtil";
    /**
     * Milliseconds that tryReconnection waits before openConnection runs.
     */
    private static final long RECONNECT_DELAY = 5000;
    /**
     * Autobahn 的关闭码：2 表示连不上
     */
    private static final int CLOSE_CANNOT_CONNECT = 2;

    private static CodeConnectUtil mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebSocketConnection mConnection;
    private CodeConnectListener mListener;
    private int mCodeType;
    /**
     * Set by closeConnection and cleared by openConnection; it suppresses onFailed and scheduled
     * reconnects.
     */
    private boolean mClosedBySelf;

    private final Runnable mReconnect = new Runnable() {
        @Override
        public void run() {
            openConnection();
        }
    };

    public static synchronized CodeConnectUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CodeConnectUtil();
        }
        return mInstance;
    }

    private CodeConnectUtil() {
    }

    /**
     * @param codeType 0：通行码页（"01"），1：首页通行码（"02"）
     */
    public void setCodeType(int codeType) {
        mCodeType = codeType;
    }

    public void setCodeConnectListener(CodeConnectListener listener) {
        mListener = listener;
    }

    /**
     * 已连接或正在连接时不重复连接
     */
    public void openConnection() {
        // A pending reconnect is dropped first, so a manual open and a scheduled one do not race.
        mHandler.removeCallbacks(mReconnect);
        if (mConnection != null) {
            return;
        }
        mClosedBySelf = false;
        final WebSocketConnection connection = new WebSocketConnection();
        // Stored before connect so a callback can compare itself with mConnection, and so a second
        // call during connecting returns early.
        mConnection = connection;
        String uri = ConfigUtils.SERVER_PASS_CODE_PUSH + "/" + (mCodeType == 0 ? "01" : "02") + "/" + CacheUtils.getToken();
        try {
            connection.connect(uri, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    LogUtils.i(TAG, "打开长连接");
                }

                @Override
                public void onClose(int code, String reason) {
                    LogUtils.i(TAG, "关闭长连接,code:" + code + ",reason:" + reason);
                    // 不是当前连接说明已被 closeConnection 主动断开
                    boolean current = connection == mConnection;
                    if (current) {
                        mConnection = null;
                    }
                    if (mListener != null) {
                        // Live socket closed with code 2 and not by the user gives onFailed. Any
                        // other close of the live socket gives onClose(mClosedBySelf). A replaced
                        // socket gives onClose(true).
                        if (current && code == CLOSE_CANNOT_CONNECT && !mClosedBySelf) {
                            mListener.onFailed();
                        } else {
                            mListener.onClose(!current || mClosedBySelf);
                        }
                    }
                }

                @Override
                public void onTextMessage(String payload) {
                    if (connection == mConnection && mListener != null) {
                        mListener.onTextMessage(payload);
                    }
                }
            });
        } catch (WebSocketException e) {
            LogUtils.e(TAG, "连接失败:" + e.getMessage());
            // Cleared so a later openConnection can try again.
            mConnection = null;
            if (mListener != null) {
                mListener.onFailed();
            }
        }
    }

    /**
     * 主动断开；之后的 onClose 报 bySelf = true，并取消等待中的重连
     */
    public void closeConnection() {
        mClosedBySelf = true;
        mHandler.removeCallbacks(mReconnect);
        if (mConnection != null) {
            mConnection.disconnect();
            // Cleared at once, so the following onClose sees a non-current socket and reports
            // bySelf true.
            mConnection = null;
        }
    }

    /**
     * 断开并移除监听（界面销毁时）
     */
    public void close() {
        closeConnection();
        mListener = null;
    }

    /**
     * 5 秒后重连（重复调用只保留最后一次）；主动断开后不做
     */
    public void tryReconnection() {
        // The class never calls this itself; reconnecting happens only when a caller asks for it.
        if (!mClosedBySelf) {
            mHandler.removeCallbacks(mReconnect);
            mHandler.postDelayed(mReconnect, RECONNECT_DELAY);
        }
    }

    public interface CodeConnectListener {
        void onFailed();

        /**
         * @param bySelf 是否由 closeConnection/close 主动断开
         */
        void onClose(boolean bySelf);

        void onTextMessage(String payload);
    }
}
