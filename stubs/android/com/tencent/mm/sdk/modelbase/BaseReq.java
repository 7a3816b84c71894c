// Plain stand-in for the WeChat SDK (a billing service that is not rebuilt here): the base type of
// a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
