/*
 * Shows a bottom share board for one image post and sends the chosen platform's share through the
 * UMShareAPI social SDK, reporting the outcome to a caller's ShareListener. shareImg packs its
 * arguments into a ShareBean and passes it to sharePost, which opens a ShareBoardDialog stretched
 * to the screen width. The board's click reaches IShareBoardlistener, which calls share directly
 * or, for SHARE_MEDIA.TENCENT, first runs auth and shares from IUMAuthListener.onComplete. share
 * adapts title, text and image per platform and gives the SDK an IShareListener that forwards
 * results as platform name strings. The hosting Activity must route its onActivityResult through
 * this class for SDK results to arrive.
 */
package com.bravalin.o.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;

import com.bravalin.o.utils.LogUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 分享的adapter
 */
public class ShareAdapter {

    private static final String TAG = "ShareAdapter";

    /**
     * 初始化分享的配置
     */
    public static void initConfig() {
        //微信
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //是否打印log
        Log.LOG = true;
    }

    /**
     * 分享一个网络图片．
     */
    public static void shareImg(Activity activity, String title, String text, String imgUrl,
                                String targetUrl, ShareListener listener) {
        LogUtils.i(TAG, "share img, title:" + title + ", text:" + text + ", imgUrl:"
                + imgUrl + ", targetUrl:" + targetUrl);
        // The URL overload stores 0 as imgResid; share uses the resource id only when imgUrl is
        // null or empty, so an empty imgUrl here falls back to resource 0.
        ShareBean shareBean = new ShareBean(activity, title, text, imgUrl, 0, targetUrl,
                listener);
        sharePost(activity, shareBean);
    }

    /**
     * 分享一个资源图片．
     */
    public static void shareImg(Activity activity, String title, String text,
                                int imgResid, String targetUrl, ShareListener listener) {
        LogUtils.i(TAG, "share img, title:" + title + ", text:" + text + ", imgUrl:"
                + imgResid + ", targetUrl:" + targetUrl);
        // Passing a null imgUrl makes share build the image from imgResid.
        ShareBean shareBean = new ShareBean(activity, title, text, null, imgResid, targetUrl,
                listener);
        sharePost(activity, shareBean);
    }

    /**
     * 弹出分享面板．
     */
    public static void sharePost(Activity activity, ShareBean shareBean) {
        // A new dialog per call holds this ShareBean only through its click callback, so each
        // board shares exactly the content it was opened with.
        ShareBoardDialog dialog = new ShareBoardDialog(activity);
        // Tapping outside closes the board without any ShareListener call.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setShareboardclickCallback(new IShareBoardlistener(shareBean));
        showShareBoardDialog(activity, dialog);
    }

    /**
     * 分享的回调．
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The hosting Activity's onActivityResult must forward its arguments here so UMShareAPI
        // can deliver results of the authorization and share screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 各个平台授权.
     */
    private static void auth(Activity activity, SHARE_MEDIA plat,
                             ShareBean shareBean) {
        // A null activity skips authorization silently, so no share and no listener callback
        // follow.
        if (activity != null) {
            UMShareAPI.get(activity).doOauthVerify(activity, plat, new IUMAuthListener(shareBean, plat));
        }
    }

    /**
     * 各个平台分享.
     */
    private static void share(SHARE_MEDIA plat, ShareBean shareBean) {
        // Either null ends the call with no share and no listener call.
        if (plat == null || shareBean == null) {
            return;
        }
        UMImage umImage;
        if (shareBean.imgUrl != null && !shareBean.imgUrl.equals("")) {
            umImage = new UMImage(shareBean.activity, shareBean.imgUrl);//网络图片
        } else {
            umImage = new UMImage(shareBean.activity, shareBean.imgResid);//资源文件
        }
        String title = shareBean.title;
        String text = shareBean.text;
        // For SHARE_MEDIA.SINA the title becomes a single space and the post text is the caller's
        // title; the caller's text is not sent.
        if (plat == SHARE_MEDIA.SINA) {
            title = " ";
            text = shareBean.title;//新浪微博用标题作为正文
            String targetUrl = shareBean.targetUrl;
            if (targetUrl != null && !targetUrl.equals("")) {
                try {
                    // The 255-character check below measures this encoded form; if UTF-8 were
                    // rejected the raw URL would be checked instead.
                    targetUrl = URLEncoder.encode(targetUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Example: a 300-character encoded URL is cut to its first 255 characters and written
            // back into the bean, which withTargetUrl then reads; a shorter one leaves the bean's
            // targetUrl as it was.
            if (targetUrl != null && targetUrl.length() > 255) {
                //不能大于255个字符
                shareBean.targetUrl = targetUrl.substring(0, 255);
            }
        } else if (plat == SHARE_MEDIA.TENCENT) {//腾讯微博分享
            // For SHARE_MEDIA.TENCENT the text is the title, a space and the target URL, so title
            // "T" and URL "u" give "T u"; the title field keeps the caller's title.
            String titleAndSpace = shareBean.title;
            titleAndSpace += " ";
            String url = titleAndSpace + shareBean.targetUrl;
            text = url;
        }

        // Title and text carry the per-platform changes above, and the callback adapts SDK results
        // to the caller's ShareListener.
        new ShareAction(shareBean.activity)
                .setPlatform(plat)
                .setCallback(new IShareListener(shareBean.listener))
                .withTitle(title)
                .withText(text)
                .withTargetUrl(shareBean.targetUrl)
                .withMedia(umImage)
                .share();
    }

    private static void showShareBoardDialog(Activity activity, Dialog dialog) {
        // show() runs first so onCreate has set the content view and bottom gravity before the
        // window attributes are read and changed.
        dialog.show();
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        // Full display width lets the bottom-anchored board span the screen edge to edge.
        p.width = d.getWidth();

        dialog.getWindow().setAttributes(p); //设置生效
    }

    /**
     * Adapts SDK share results to ShareListener, turning the SHARE_MEDIA value into its string
     * name; a null listener only logs.
     */
    private static class IShareListener implements UMShareListener {

        private ShareListener mListener;

        public IShareListener(ShareListener listener) {
            mListener = listener;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "share_media:" + platform + "分享成功");
            Log.i(TAG, "share_media:" + platform + "分享成功");
            if (mListener != null) {
                mListener.onResult(platform.toString());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e(TAG, "share_media:" + platform + "分享失败");
            Log.i(TAG, "share_media:" + platform + "分享失败,error:" + t);
            if (mListener != null) {
                // A null Throwable is reported as an empty message.
                mListener.onError(platform.toString(), t == null ? "" : t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "share_media:" + platform + "分享取消");
            Log.i(TAG, "share_media:" + platform + "分享取消");
            if (mListener != null) {
                mListener.onCancel(platform.toString());
            }
        }
    }

    /**
     * Holds the ShareBean and platform from auth so a successful authorization can continue into
     * share.
     */
    private static class IUMAuthListener implements UMAuthListener {

        private ShareBean mShareBean;
        private ShareListener mListener;
        private SHARE_MEDIA mShareMedia;

        public IUMAuthListener(ShareBean shareBean, SHARE_MEDIA plat) {
            mShareBean = shareBean;
            mListener = shareBean.listener;
            mShareMedia = plat;
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e(TAG, "share_media:" + platform + "Authorize succeed");
            // Shares with the platform captured at auth time, and does so before onAuthComplete
            // reaches the caller.
            share(mShareMedia, mShareBean);
            if (mListener != null) {
                mListener.onAuthComplete(platform.toString(), action);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization failure or cancel ends the flow: no share is attempted, only the
            // matching auth callback.
            LogUtils.e(TAG, "share_media:" + platform + "Authorize fail");
            if (mListener != null) {
                mListener.onAuthError(platform.toString(), action, t == null ? "" : t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtils.e(TAG, "share_media:" + platform + "Authorize cancel");
            if (mListener != null) {
                mListener.onAuthCancel(platform.toString(), action);
            }
        }

    }

    /**
     * Each platform arrives as a SHARE_MEDIA name string; the auth callbacks fire only for
     * platforms routed through auth, while the last three report SDK share outcomes.
     */
    public interface ShareListener {
        void onAuthComplete(String platform, int action);

        void onAuthError(String platform, int action, String msg);

        void onAuthCancel(String platform, int action);

        void onResult(String platform);

        void onError(String platform, String msg);

        void onCancel(String platform);
    }

    /**
     * Routes board clicks: SHARE_MEDIA.TENCENT must authorize before sharing, every other platform
     * shares at once; a null platform is ignored.
     */
    private static class IShareBoardlistener implements ShareBoardlistener {

        private ShareBean mShareBean;

        public IShareBoardlistener(ShareBean shareBean) {
            mShareBean = shareBean;
        }

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media != null) {
                if (share_media == SHARE_MEDIA.TENCENT) {
                    auth(mShareBean.activity, share_media, mShareBean);
                } else {
                    share(share_media, mShareBean);
                }
            }

        }
    }

    /**
     * Same six platforms, in the same order, as the board's mShareMedias.
     */
    static final SHARE_MEDIA displaylist[] = {SHARE_MEDIA.WEIXIN,//微信
            SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
            SHARE_MEDIA.SINA,//新浪
            SHARE_MEDIA.QQ,//qq
            SHARE_MEDIA.QZONE,//Qzone空间
            SHARE_MEDIA.TENCENT//腾讯微博，分享需要去授权
    };

    /**
     * Carries one share request from shareImg through the board and optional authorization to
     * share; share may overwrite targetUrl for SHARE_MEDIA.SINA.
     */
    private static class ShareBean {
        public Activity activity;
        public String title;
        public String text;
        public String imgUrl;
        public int imgResid;
        public String targetUrl;
        public ShareListener listener;

        public ShareBean(Activity activity, String title, String text, String imgUrl,
                         int imgResid, String targetUrl, ShareListener listener) {
            this.activity = activity;
            this.title = title;
            this.text = text;
            this.imgUrl = imgUrl;
            this.imgResid = imgResid;
            this.targetUrl = targetUrl;
            this.listener = listener;
        }
    }

}
