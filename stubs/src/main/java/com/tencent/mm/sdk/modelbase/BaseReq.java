// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat; transaction lets the answer be matched to it.
 */
public abstract class BaseReq {
    public String transaction;
}
