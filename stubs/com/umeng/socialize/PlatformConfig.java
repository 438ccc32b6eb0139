// Stands in for com.umeng.socialize.PlatformConfig (Umeng social share SDK, not served by any registry):
// a plain stand-in; no platform is connected, so the keys are not kept.
package com.umeng.socialize;

/**
 * The share platforms' app keys. The stand-in connects to no platform and ignores them.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
