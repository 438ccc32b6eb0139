// Stands in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat open SDK, not served by any registry).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the installed WeChat, 0 when there is none. */
    int getWXAppSupportAPI();

    /** Sends the request to WeChat; false when it could not be sent. */
    boolean sendReq(PayReq req);
}
