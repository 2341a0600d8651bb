// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /**
     * Asks WeChat to sign the user in with the scope; state comes back unchanged in the answer.
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * WeChat's sign-in answer: the code the app's server trades for the WeChat account.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
