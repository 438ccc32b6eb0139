// Stands in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social share SDK, not served by any registry).
package com.umeng.socialize.bean;

/**
 * The share platforms the app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    TENCENT
}
