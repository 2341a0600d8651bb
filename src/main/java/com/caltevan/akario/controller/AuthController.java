package com.caltevan.akario.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalsatix.commnue.CommonPreferences;

import org.json.JSONObject;

import tigase.jaxmpp.core.client.Base64;

/**
 * The stored login of the signed-in user and the REST authorization made from it.
 * The login is the server's login reply: {"id"|"user_id": int, "client_id": int, "token": str,
 * "jid": str (chat user), "username": str}. It is kept until {@link #clearLogin(Context)}.
 */
public class AuthController {

    /**
     * The Authorization header of REST calls (also the web view's sb_token cookie):
     * "Basic " + Base64(token + ":" + client_id); "" when nobody is signed in.
     */
    public static String getBasicAuth(Context context) {
        if (context == null) {
            return "";
        }
        AuthPreferences preferences = AuthPreferences.get(context);
        String token = preferences.getString(AuthPreferences.TOKEN);
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        String credentials = token + ":" + preferences.getInt(AuthPreferences.CLIENT_ID);
        return "Basic " + Base64.encode(credentials.getBytes());
    }

    /**
     * Keeps the login reply. Returns false, keeping nothing, when it has no token.
     */
    public static boolean saveLogin(Context context, JSONObject loginReply) {
        if (context == null || loginReply == null || TextUtils.isEmpty(loginReply.optString("token", null))) {
            return false;
        }
        int userId = loginReply.optInt("id", loginReply.optInt("user_id"));
        AuthPreferences.get(context).edit()
                .putString(AuthPreferences.TOKEN, loginReply.optString("token"))
                .putInt(AuthPreferences.CLIENT_ID, loginReply.optInt("client_id"))
                .putInt(AuthPreferences.USER_ID, userId)
                .putString(AuthPreferences.JID, loginReply.optString("jid", null))
                .putString(AuthPreferences.USERNAME, loginReply.optString("username", null))
                .apply();
        return true;
    }

    public static void clearLogin(Context context) {
        if (context != null) {
            AuthPreferences.get(context).edit().clear().apply();
        }
    }

    /**
     * The chat JID of the stored login, or null.
     */
    public static String getLoginJid(Context context) {
        return AuthPreferences.get(context).getString(AuthPreferences.JID);
    }

    /**
     * The REST user id of the stored login, 0 when none.
     */
    public static int getLoginUserId(Context context) {
        return AuthPreferences.get(context).getInt(AuthPreferences.USER_ID);
    }

    /**
     * The user name of the stored login (the key of the per-user preferences), or null.
     */
    public static String getLoginUsername(Context context) {
        return AuthPreferences.get(context).getString(AuthPreferences.USERNAME);
    }

    /**
     * The preferences file "AuthPreferences".
     */
    static class AuthPreferences extends CommonPreferences {

        static final String TOKEN = "token";
        static final String CLIENT_ID = "client_id";
        static final String USER_ID = "user_id";
        static final String JID = "jid";
        static final String USERNAME = "username";

        private AuthPreferences(Context context) {
            super(context);
        }

        static AuthPreferences get(Context context) {
            Context application = context.getApplicationContext();
            return new AuthPreferences(application != null ? application : context);
        }

        String getString(String key) {
            return sharedPreferences.getString(key, null);
        }

        int getInt(String key) {
            return sharedPreferences.getInt(key, 0);
        }

        SharedPreferences.Editor edit() {
            return sharedPreferences.edit();
        }
    }
}
