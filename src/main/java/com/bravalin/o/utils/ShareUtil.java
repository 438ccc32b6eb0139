/*
 * Saves bitmaps or copies of image files to the public Pictures folder, or saves bitmaps to the
 * app's cache folder, and passes text or attachments to messaging and mail apps. Gallery saves end
 * by broadcasting a media scan, so gallery apps can see the file. New files are named from the
 * current time. All sends go through start, which turns a missing handler into a logged false.
 */
package com.bravalin.o.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享与保存：图片存相册或本地文件，经系统短信、彩信、邮件发送。发送方法在设备上没有可处理的应用时返回 false。
 */
public class ShareUtil {

    private static final String TAG = "ShareUtil";

    /**
     * 存到系统相册目录并通知媒体库，失败返回 null
     */
    public static File saveBitmapToGallery(Context context, Bitmap bitmap) {
        // A null bitmap or a failed write returns null and skips the media scan.
        File file = writeBitmap(bitmap, galleryDir());
        if (file != null) {
            scanFile(context, file);
        }
        return file;
    }

    /**
     * 把已有图片文件复制到相册目录
     */
    public static boolean saveFileToGallery(Context context, File file) {
        File target = new File(galleryDir(), file.getName());
        // When the source already has the target's path, nothing is copied and only the scan runs.
        if (!target.equals(file)) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new FileOutputStream(target);
                // The file is copied in 8 KB chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // On any I/O error the method returns false without scanning, and the finally
                // block still closes both streams.
                LogUtils.e(TAG, "saveFileToGallery:" + e.getMessage());
                return false;
            } finally {
                close(in);
                close(out);
            }
        }
        scanFile(context, target);
        return true;
    }

    /**
     * 存到本地缓存目录（用于分享附件），失败返回 null
     */
    public static File saveBitmapToLocal(Bitmap bitmap) {
        // ConfigUtils.FILE_CACHE is used as the directory path and is created when missing.
        return writeBitmap(bitmap, new File(ConfigUtils.FILE_CACHE));
    }

    public static boolean shareSMS(Context context, String tel, String text) {
        // A null number gives "smsto:" with no recipient, so the user picks one in the messaging
        // app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (tel == null ? "" : tel)));
        intent.putExtra("sms_body", text);
        return start(context, intent);
    }

    public static boolean shareMMS(Context context, String tel, String title, String desc, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // "address", "subject" and "sms_body" are extras that messaging apps read, and
        // EXTRA_STREAM carries the image URI, which the receiving app has to be able to open.
        intent.putExtra("address", tel);
        intent.putExtra("subject", title);
        intent.putExtra("sms_body", desc);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return start(context, intent);
    }

    public static boolean shareEmail(Context context, String title, String text) {
        // The "mailto:" data limits the possible handlers to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return start(context, intent);
    }

    public static boolean shareEmail(Context context, String title, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward mail clients for this
        // attachment-carrying send.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no activity for " + intent);
            return false;
        }
    }

    private static File galleryDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static File writeBitmap(Bitmap bitmap, File dir) {
        if (bitmap == null) {
            return null;
        }
        // The mkdirs result is ignored; if the folder can't be created, opening the stream throws
        // and the method returns null.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, which keeps the most detail at the largest
            // file size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            LogUtils.e(TAG, "writeBitmap:" + e.getMessage());
            return null;
        } finally {
            close(out);
        }
    }

    private static void scanFile(Context context, File file) {
        // This broadcast asks the media scanner to index the file so gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Errors from close are swallowed, so cleanup never replaces the calling method's result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
