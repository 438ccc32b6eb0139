package com.bravalin.o;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享跳转回调界面
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
