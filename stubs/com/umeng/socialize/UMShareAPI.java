// Stands in for com.umeng.socialize.UMShareAPI (Umeng social share SDK, not served by any registry):
// a plain stand-in; authorizing always fails, as no platform is connected.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Authorization with share platforms. No platform is connected: {@link #doOauthVerify} reports an
 * error, and no platform screen ever returns a result.
 */
public class UMShareAPI {

    /** The action code of authorizing. */
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Results of platform screens; there are none to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Reports at once to the listener that the platform cannot be authorized. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE, new Throwable("未接入" + platform + "授权"));
        }
    }
}
