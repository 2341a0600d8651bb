// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode 0 is success.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
