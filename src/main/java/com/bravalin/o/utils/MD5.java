/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.bravalin.o.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要工具：图片缓存文件名等用 32 位小写十六进制串。
 */
public class MD5 {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, including a null text, is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
