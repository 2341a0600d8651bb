package com.jalsatix.commnue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalsatix.commnue.SandboxApp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers here (the SDK looks for <package>.wxapi.WXEntryActivity). A login answer is kept
 * in SandboxApp for the login screen; a successful share is remembered in shareAdvanceType so
 * that the next screen asks the server for the beans earned by sharing.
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
        finish();
    }
}
