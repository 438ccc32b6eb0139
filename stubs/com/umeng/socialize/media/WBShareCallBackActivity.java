// Stands in for com.umeng.socialize.media.WBShareCallBackActivity (Umeng social share SDK, not served by
// any registry): the Weibo callback screen, which has nothing to receive here.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen Weibo returns to after a share. No share reaches Weibo, so it just closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
