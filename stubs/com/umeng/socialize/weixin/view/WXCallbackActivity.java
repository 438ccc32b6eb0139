// Stands in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social share SDK, not served by
// any registry): the WeChat callback screen, which has nothing to receive here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a share or sign-in. Nothing reaches WeChat, so it just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
