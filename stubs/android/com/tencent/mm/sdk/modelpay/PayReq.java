// Plain stand-in for the WeChat SDK (a billing service that is not rebuilt here): a payment
// request, holding the order fields a payment glue fills in.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
