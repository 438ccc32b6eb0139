/*
 * Shares a web link or an image by sending an ACTION_SEND intent pinned to the WeChat package and
 * returns whether WeChat accepted it. shareWebpage packs the title, description and link into one
 * text. shareImage first stores the bitmap in the media store, because ACTION_SEND passes the
 * image as a content URI, and deletes it again when no WeChat activity can receive it. Both go
 * through send, which uses the Activity from the constructor.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 分享到微信：通过系统分享把网页链接或图片交给已安装的微信（com.tencent.mm）。
 * 走系统分享不需要在微信开放平台登记的 appId，也没有分享结果的回调。
 */
public class WXShareUtil {

    private static final String WX_PACKAGE = "com.tencent.mm";

    private final Activity mActivity;

    /**
     * @param appId          微信开放平台的应用 id（系统分享不用）
     * @param checkSignature 是否校验签名（系统分享不用）
     */
    public WXShareUtil(Activity activity, String appId, boolean checkSignature) {
        // Only the activity is kept; appId and checkSignature are not stored.
        mActivity = activity;
    }

    /**
     * 系统分享没有回调，界面重新收到的 Intent 里没有要处理的分享结果
     */
    public void setListener(Intent intent) {
    }

    /**
     * @return 未安装微信时 false
     */
    public boolean shareWebpage(String url, String title, String description) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        return send(intent);
    }

    /**
     * 图片先存入媒体库再分享；未安装微信或存图失败时 false
     */
    public boolean shareImage(Bitmap bitmap, String title) {
        if (bitmap == null) {
            return false;
        }
        // insertImage returns null when the image cannot be stored, which ends the share here.
        String uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, title, title);
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        if (!send(intent)) {
            // The stored image is removed so a failed share leaves no copy in the gallery.
            mActivity.getContentResolver().delete(Uri.parse(uri), null, null);
            return false;
        }
        return true;
    }

    private boolean send(Intent intent) {
        // Pinning the package skips the system chooser; if WeChat is not installed, startActivity
        // throws ActivityNotFoundException and send returns false.
        intent.setPackage(WX_PACKAGE);
        try {
            mActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
