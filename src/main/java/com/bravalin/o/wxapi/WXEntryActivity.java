/*
 * Reuses Umeng's WXCallbackActivity unchanged; the class adds no members.
 */
package com.bravalin.o.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
