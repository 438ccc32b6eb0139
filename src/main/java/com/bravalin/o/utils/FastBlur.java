/*
 * Blurs a bitmap with a one-dimensional sliding-window average along rows, then columns, repeated
 * twice. Each channel is averaged separately.
 */
package com.bravalin.o.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：横向、纵向各做两遍滑动窗口均值（盒式模糊），效果接近高斯模糊。
 */
public class FastBlur {

    /**
     * @param sentBitmap       原图
     * @param radius           模糊半径（像素），小于 1 时返回 null
     * @param canReuseInBitmap true 时直接改原图（原图须可修改），否则先复制一份
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so the
        // final result is always in pix.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维均值模糊：horizontal 为 true 时逐行处理，否则逐列处理；边缘像素重复延伸。
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // The sums start with the 2r+1 samples centred on position 0. Positions outside the
            // line reuse the edge pixel.
            int a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                // Alpha uses an unsigned shift so values above 127 are not sign-extended.
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each output is the window sum divided by 2r+1, truncated. Then the sample
                // entering on the right is added and the one leaving on the left removed. For one
                // channel with r=1 and values 0, 30, 60, the sums are 30, 90 and 150, giving 10,
                // 30 and 50.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int pAdd = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                int pSub = in[index(line, clamp(i - r, len), w, horizontal)];
                a += (pAdd >>> 24) - (pSub >>> 24);
                rr += ((pAdd >> 16) & 0xff) - ((pSub >> 16) & 0xff);
                g += ((pAdd >> 8) & 0xff) - ((pSub >> 8) & 0xff);
                b += (pAdd & 0xff) - (pSub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
