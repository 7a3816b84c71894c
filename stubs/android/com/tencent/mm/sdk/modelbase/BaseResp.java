// Plain stand-in for the WeChat SDK (a billing service that is not rebuilt here): the base type of
// an answer from WeChat, with the result code and message the app reads.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
