// Stands in for the app's Alipay payment module (com.bravalin.alipay.AlipayUtils), which wraps the
// Alipay SDK, an outside service not served by any registry. This stand-in never pays: every
// payment is answered as not paid (onCheckFinished(false), then onPayFinished with code 2).
package com.bravalin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Alipay payment stand-in: answers every payment as failed (unpaid) through its listener, on the
 * main thread.
 */
public class AlipayUtils {

    /** Code for a payment that did not go through, as the callers check it. */
    private static final int PAY_FAILED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlipayListener mListener;

    public AlipayUtils(Activity activity) {
    }

    public void setOnAlipayListener(OnAlipayListener listener) {
        mListener = listener;
    }

    /** Answers "no Alipay account on this device" and "not paid". */
    public void pay(String subject, String body, String price, String payId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCheckFinished(false);
                    mListener.onPayFinished(PAY_FAILED, "支付宝支付不可用，未支付");
                }
            }
        });
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public void clear() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface OnAlipayListener {
        void onCheckFinished(boolean exist);

        /**
         * @param ret 0 paid, 2 failed
         */
        void onPayFinished(int ret, String result);
    }
}
