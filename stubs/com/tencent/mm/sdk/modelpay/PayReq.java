// Stand-in for the WeChat SDK (com.tencent.mm.sdk; no WeChat app): a payment request, signed by
// the app's server.
package com.tencent.mm.sdk.modelpay;

/**
 * Unlike the WeChat SDK's PayReq, this extends no BaseReq and has no checkArgs().
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
