// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is never installed here: nothing is sent and no answer comes.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
