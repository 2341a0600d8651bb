// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Shares a message to one chat (WXSceneSession) or to the timeline (WXSceneTimeline).
     */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    /**
     * WeChat's answer to a share.
     */
    public static class Resp extends BaseResp {
    }
}
