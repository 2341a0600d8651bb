/*
 * Shares a web page link to WeChat. The two public methods differ only in the scene constant they
 * pass to shareLink. shareLink checks that the WeChat app is available, wraps the URL in a
 * WXWebpageObject inside a WXMediaMessage, and sends it as a SendMessageToWX request.
 */
package com.jalsatix.commnue.controllers;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares a web page to WeChat, to one chat or to the timeline. The answer comes back to
 * wxapi.WXEntryActivity.
 */
public class WechatController {

    /**
     * Thumbnails are scaled to this many pixels per side, square whatever the source aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    public static void shareLinkToWeChatContacts(String url, String title, String description, Bitmap thumb) {
        shareLink(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLinkToWeChatMoments(String url, String title, String description, Bitmap thumb) {
        shareLink(url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Without WeChat on the device only a notice is shown.
     */
    private static void shareLink(String url, String title, String description, Bitmap thumb, int scene) {
        IWXAPI api = SandboxApp.getInstance().getWeChatAPI();
        // A null API is handled the same way as WeChat not being installed.
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(SandboxApp.context,
                    SandboxApp.context.getString(R.string.str_payment_plugin_not_installed, "WeChat"),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            // WeChat refuses thumbnails over 32 KB
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes each request's transaction string different.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to one chat; WXSceneTimeline posts to the timeline.
        req.scene = scene;
        api.sendReq(req);
    }
}
