package com.jalsatix.commnue.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.ToastUtil;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.modules.registration.fragments.FragmentWechatRegistrationStepOne;
import com.jalsatix.commnue.network.LoginController;
import com.jalsatix.commnue.network.serverRequests.LoginRequest;
import com.jalsatix.commnue.ui.activities.DetailActivityNoCollapsing;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * WeChat answers here (the SDK looks for <package>.wxapi.WXEntryActivity). A sign-in answer's code
 * is kept (the WeChat registration reads it) and sent to the server: a bound account is handed to
 * the login screen in front (LoginController.WECHAT_LOGIN), an unknown one goes to WeChat
 * registration. A successful share is remembered in shareAdvanceType so that the next screen asks
 * the server for the beans earned by sharing.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int ERR_OK = 0;

    public enum ShareAdvanceType {
        share_none, share_request
    }

    public static ShareAdvanceType shareAdvanceType = ShareAdvanceType.share_none;

    public static void initDefaultAdvaceType() {
        shareAdvanceType = ShareAdvanceType.share_none;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWeChatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWeChatIntent(intent);
    }

    private void handleWeChatIntent(Intent intent) {
        SandboxApp app = SandboxApp.getInstance();
        IWXAPI api = app != null ? app.getWeChatAPI() : null;
        if (api == null || !api.handleIntent(intent, this))
            finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        SandboxApp app = SandboxApp.getInstance();
        if (app != null)
            app.setWeChatObject(resp);
        // A share is answered by SendMessageToWX's own answer class.
        if (resp != null && resp.errCode == ERR_OK && resp.getClass().getEnclosingClass() == SendMessageToWX.class)
            shareAdvanceType = ShareAdvanceType.share_request;
        if (resp instanceof SendAuth.Resp && resp.errCode == ERR_OK)
            wechatLogin(((SendAuth.Resp) resp).code);
        finish();
    }

    private void wechatLogin(String code) {
        final Context context = getApplicationContext();
        BstXMPPPreferences.getInstance(context).setWechatCode(code);
        LoginRequest.wechatLogin(context, new LoginRequest.LoginInterface() {
            @Override
            public void onSuccess(JSONObject json) {
                XMPPServiceController.sendToServiceCurrentClient(Message.obtain(null, LoginController.WECHAT_LOGIN, json));
            }

            @Override
            public void onError(int errorType, VolleyError error) {
                if (errorType == -1) {
                    ToastUtil.showToastShort(context, R.string.network_unavailable);
                } else {
                    // not bound to an account yet
                    DetailActivityNoCollapsing.openWithFragment(context,
                            FragmentWechatRegistrationStepOne.class.getName(), null, true);
                }
            }
        }, code);
    }
}
