// Stands in for com.tencent.mm.sdk.modelpay.PayReq (WeChat open SDK, not served by any registry).
package com.tencent.mm.sdk.modelpay;

/**
 * A WeChat payment request, as the payment server signed it.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
