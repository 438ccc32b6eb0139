// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat open SDK, not served by any registry):
// a plain stand-in; there is no WeChat to talk to, so nothing gets paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes the link to WeChat. The stand-in finds no WeChat app: its API level is 0 and no request is
 * sent, so a payment stays unpaid.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
