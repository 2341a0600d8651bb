// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is never installed here: nothing is sent and no answer comes.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
}
