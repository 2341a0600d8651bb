package com.caltevan.network;

import android.content.Context;
import android.os.Build;

import com.jalsatix.commnue.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies of the login calls. They describe the client that logs in, so the server can register it
 * for the session (the same fields the client-info call sends later).
 */
public class LoginPostObjectGenerator {

    private static final String CLIENT_NAME = "Commnue Android";

    /**
     * A new, mutable object {"client": {"name", "os", "version"}}; callers may add keys to it.
     */
    public static JSONObject generateXmppLoginPostObject(Context context) {
        JSONObject body = new JSONObject();
        JSONObject client = new JSONObject();
        try {
            client.put("name", CLIENT_NAME);
            client.put("os", String.format("%s %s, %s %s", "android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL));
            client.put("version", AppUtils.getAppCanonicalVersionName());
            body.put("client", client);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * The client object plus {"wechat": {"code": code, "from": "app"}}.
     */
    public static JSONObject generateWechatLoginPostObject(Context context, String code) {
        JSONObject body = generateXmppLoginPostObject(context);
        JSONObject wechat = new JSONObject();
        try {
            wechat.put("code", code);
            wechat.put("from", "app");
            body.put("wechat", wechat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
