/*
 * Fetches the WeChat user profile with a GET to client/thirdparty/wechat/sns/userinfo on the REST
 * root.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

public class WechatRequests extends ServerRequest {

    public static final String TAG_WECHAT_PROFILE = "TAG_WECHAT_PROFILE";

    public static void getUserProfile(Context context, NetworkResponseInterface res) {
        // A null context or callback returns silently, so no request is made and no callback
        // fires.
        if (context == null || res == null) {
            return;
        }

        // The segments are appended one by one from the root, producing the same client prefix
        // that getClientAPIUriBuilder builds.
        Uri.Builder builder = ServerRequest.getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("thirdparty");
        builder.appendPath("wechat");
        builder.appendPath("sns");
        builder.appendPath("userinfo");
        RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, res,
                                         TAG_WECHAT_PROFILE, null);
    }
}
