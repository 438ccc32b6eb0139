// Stands in for com.umeng.socialize.ShareAction (Umeng social share SDK, not served by any registry):
// a plain stand-in; sharing always fails, as no platform is connected.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Builds a share to one platform. No platform is connected, so {@link #share()} reports an error
 * to the callback.
 */
public class ShareAction {

    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** Reports at once to the callback that the platform cannot be shared to. */
    public void share() {
        if (mListener != null) {
            mListener.onError(mPlatform, new Throwable("未接入" + mPlatform + "分享"));
        }
    }
}
