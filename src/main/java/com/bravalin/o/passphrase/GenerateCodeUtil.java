/*
 * A static Runnable on a main-thread Handler calls generate, hands the code to the one registered
 * listener, and then reposts itself. It stops once destroy removes it and clears the listener.
 * generate reads the saved secret again on every tick, so a newly saved secret takes effect with
 * the next code.
 */
package com.bravalin.o.passphrase;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravalin.o.app.MyApplication;
import com.bravalin.o.utils.Utils;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 动态通行码生成：以登录回复里保存的私有值（privateVal，Utils.savePassCode）为密钥，
 * 对当前时间（秒）做 HMAC-SHA1 并截取 6 位数字（RFC 4226 的截取方式），通行码 = 秒数 + 6 位数字。
 * 注册监听后立即生成一个，之后每 60 秒生成一个新的，全部在主线程回调。
 */
public class GenerateCodeUtil {

    private static final long PERIOD = 60 * 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static PassCodeChangedListener sListener;

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            if (sListener != null) {
                sListener.onPassCodeChanged(generate());
                // Reposted only while a listener exists, so a null listener ends the cycle.
                HANDLER.postDelayed(this, PERIOD);
            }
        }
    };

    /**
     * 是否已保存登录回复给的通行码私有值
     */
    public static boolean hasPassCode() {
        String[] codes = Utils.getPassCode(MyApplication.getInstance());
        return codes != null && !TextUtils.isEmpty(codes[0]);
    }

    /**
     * 设置监听（替换之前的），并马上生成一个新码
     */
    public static void updatePassCode(PassCodeChangedListener listener) {
        sListener = listener;
        updateForce();
    }

    /**
     * 立即生成新码并重新开始计时
     */
    public static void updateForce() {
        HANDLER.removeCallbacks(TICK);
        // Runs on the caller's thread, so the first code is delivered before this method returns.
        TICK.run();
    }

    /**
     * 停止生成并移除监听
     */
    public static void destroy() {
        HANDLER.removeCallbacks(TICK);
        sListener = null;
    }

    private static String generate() {
        String[] codes = Utils.getPassCode(MyApplication.getInstance());
        String secret = codes == null || codes[0] == null ? "" : codes[0];
        long seconds = System.currentTimeMillis() / 1000;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // 尚未保存私有值时用一个零字节作密钥（HMAC 不接受空密钥）
            byte[] key = secret.isEmpty() ? new byte[1] : secret.getBytes("UTF-8");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            // The seconds count, as 8 big-endian bytes, is the message.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(seconds).array());
            // The low four bits of the last byte pick an offset from 0 to 15; with a 20-byte
            // digest, offset+3 stays in range.
            int offset = hash[hash.length - 1] & 0x0f;
            // Masking the top byte with 0x7f keeps the value non-negative, so the remainder is 0
            // to 999999.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // Example: seconds 100 and binary 1234567890 give remainder 567890 and code
            // "100567890"; a remainder of 42 pads to "000042".
            return seconds + String.format("%06d", binary % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public interface PassCodeChangedListener {
        void onPassCodeChanged(String passCode);
    }
}
