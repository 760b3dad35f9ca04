// Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk): the WeChat app's answer; errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
