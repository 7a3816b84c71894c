// Plain stand-in for the WeChat SDK (a billing service that is not rebuilt here): the answer to a
// payment request; errCode 0 is paid, -2 is cancelled by the user.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
