// Stand-in for the WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves (Maven Central only has
// the later com.tencent.mm.opensdk packages). WeChat is installed only when the system property sandbox.wechat.code
// is set (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /** The setting: the code WeChat answers a sign-in with. Unset, WeChat is not installed. */
    public static final String CODE_PROPERTY = "sandbox.wechat.code";

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final int COMMAND_SENDAUTH = 1;
    private static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new SandboxWXAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * WeChat as the setting has it. Installed, it answers a sign-in with the setting's code and a share with
     * success, by starting the app's .wxapi.WXEntryActivity with the answer, as WeChat does on a phone.
     */
    private static class SandboxWXAPI implements IWXAPI {

        private final Context context;

        SandboxWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return System.getProperty(CODE_PROPERTY) != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_ERR_CODE, 0);
            if (req instanceof SendAuth.Req) {
                answer.putExtra(EXTRA_COMMAND, COMMAND_SENDAUTH)
                        .putExtra(EXTRA_CODE, System.getProperty(CODE_PROPERTY))
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof SendMessageToWX.Req) {
                answer.putExtra(EXTRA_COMMAND, COMMAND_SENDMESSAGE_TO_WX);
            } else {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        /**
         * Reads WeChat's answer from the intent and hands it to the handler; false for an intent without one.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int command = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND, 0);
            BaseResp resp;
            if (command == COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else if (command == COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
