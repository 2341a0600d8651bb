/*
 * Sends authentication requests to the REST base from InstanceModel.getRESTApiUrl(): account
 * check, credential login (optionally with a WeChat code), WeChat OAuth login, token refresh and a
 * password lookup. Each method builds its own URL, any headers and body, and an anonymous
 * NetworkResponseInterface. That adapter forwards JSON object successes and every error to the
 * caller's LoginInterface and ignores array and string successes. When the network is unavailable,
 * the caller receives onError(-1, null), so LoginInterface code must accept a null VolleyError.
 */
package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.network.LoginPostObjectGenerator;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.Base64;

public class LoginRequest extends ServerRequest {

    /**
     * TAG_STANDARD_LOGIN is shared by login, wechatLogin and refreshLogin. TAG_STANDARD_CHECK is
     * shared by check and password.
     */
    public static final String TAG_STANDARD_LOGIN = "token";
    public static final String TAG_STANDARD_CHECK = "check";
    /**
     * Name of the request header that carries credentials for check and both login overloads.
     */
    public static final String SANDBOX_AUTH = "sandboxclientauthorization";

    /**
     * POSTs to client/auth/user_check. With an empty phoneCode, the phone argument is sent under
     * "email". Otherwise "phone" and "phone_code" are sent as separate fields.
     */
    public static void check(Context context, final LoginInterface loginInterface,
                             String phone, String phoneCode) {

        JSONObject obj = new JSONObject();
        try {

            if (TextUtils.isEmpty(phoneCode)) {
                obj.put("email", phone);
            } else {
                String user_name = phoneCode + "-" + phone;
                obj.put("phone", phone);
                obj.put("phone_code", phoneCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> header = new HashMap<>();
        // check sends the fixed SandboxApp.CHECK_ACCOUNT_MD5 value in the auth header, not a value
        // built from the user's data.
        header.put(SANDBOX_AUTH, SandboxApp.CHECK_ACCOUNT_MD5);

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("auth");
        builder.appendPath("user_check");

        // The adapter only passes JSON object replies on to loginInterface.onSuccess.
        NetworkResponseInterface callback = new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object payload, JSONArray response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                // errorType -1 with a null error signals that no network was available.
                loginInterface.onError(-1, null);
            }
        };

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                obj, callback, TAG_STANDARD_CHECK, null, header);
    }

    /**
     * Caller-facing result interface for every method here. onError may receive errorType -1 with
     * a null error.
     */
    public interface LoginInterface {

        void onSuccess(JSONObject json);

        void onError(int errorType, VolleyError error);
    }


    /**
     * The user name is the phone number alone when phoneCode is empty, otherwise phoneCode + "-" +
     * phone. For example, "44" and "5550100" give "44-5550100".
     */
    public static void login(Context context, final LoginInterface loginInterface,
                             String phone, String password, String phoneCode) {

        String user_name;

        if (TextUtils.isEmpty(phoneCode)) {
            user_name = phone;
        } else {
            user_name = phoneCode + "-" + phone;
        }

        // The header value is Base64 of user_name + ":" + MD5Util.mmd5(password), so the raw
        // password never goes into the header. getBytes uses the platform default charset.
        String tempAutorizationString = user_name + ":" + MD5Util.mmd5(password);
        tempAutorizationString = Base64.encode(tempAutorizationString.getBytes());
        Map<String, String> header = new HashMap<>();
        header.put(SANDBOX_AUTH, tempAutorizationString);

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("auth");
        builder.appendPath("login");
        // Every login URL carries platform=commnue as a query parameter.
        builder.appendQueryParameter("platform", "commnue");

        NetworkResponseInterface callback = new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object payload, JSONArray response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                loginInterface.onError(-1, null);
            }
        };
        // The body comes from LoginPostObjectGenerator.generateXmppLoginPostObject, and the
        // credentials travel only in the header.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                LoginPostObjectGenerator.generateXmppLoginPostObject(context), callback, TAG_STANDARD_LOGIN, null, header);
    }

    /**
     * Same header, URL and callback as the other login overload. The body also carries a nested
     * "wechat" object when wechatCode is set.
     */
    public static void login(Context context, final LoginInterface loginInterface,
                             String phone, String password, String phoneCode, String wechatCode) {

        String user_name;

        if (TextUtils.isEmpty(phoneCode)) {
            user_name = phone;
        } else {
            user_name = phoneCode + "-" + phone;
        }

        String tempAutorizationString = user_name + ":" + MD5Util.mmd5(password);
        tempAutorizationString = Base64.encode(tempAutorizationString.getBytes());
        Map<String, String> header = new HashMap<>();
        header.put(SANDBOX_AUTH, tempAutorizationString);

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("auth");
        builder.appendPath("login");
        builder.appendQueryParameter("platform", "commnue");

        NetworkResponseInterface callback = new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object payload, JSONArray response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                loginInterface.onError(-1, null);
            }
        };

        JSONObject obj = LoginPostObjectGenerator.generateXmppLoginPostObject(context);
        // When a code is present, the body gains "wechat": {"code": <wechatCode>, "from": "app"}
        // on top of the generated fields.
        if (!StringUtil.isNull(wechatCode)) {
            JSONObject weixin = new JSONObject();
            try {
                weixin.put("code", wechatCode);
                weixin.put("from", "app");
                obj.put("wechat", weixin);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                obj, callback, TAG_STANDARD_LOGIN, null, header);
    }

    /**
     * POSTs to client/thirdparty/oauth/login with no credential header. The WeChat code travels
     * only inside the body built by generateWechatLoginPostObject.
     */
    public static void wechatLogin(Context context, final LoginInterface loginInterface, String code) {
        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("thirdparty");
        builder.appendPath("oauth");
        builder.appendPath("login");
        builder.appendQueryParameter("platform", "commnue");

        NetworkResponseInterface callback = new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object payload, JSONArray response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                loginInterface.onError(-1, null);
            }
        };
        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                LoginPostObjectGenerator.generateWechatLoginPostObject(context, code), callback, TAG_STANDARD_LOGIN, null, null);
    }

    /**
     * Authenticates with a Basic header built from refreshToken + ":" + clientId, token first. For
     * example, "abc" and 7 give "abc:7", which becomes "Basic YWJjOjc=".
     */
    public static void refreshLogin(Context context, final LoginInterface loginInterface, int clientId, String refreshToken) {
        String authorization_text = refreshToken + ":" + clientId;

        authorization_text = "Basic " + Base64.encode(authorization_text.getBytes());

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", authorization_text);

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("auth");
        // The refresh endpoint gets the same generated body as the credential login, and its reply
        // arrives under TAG_STANDARD_LOGIN.
        builder.appendPath("refresh");

        NetworkResponseInterface callback = new NetworkResponseInterface() {

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, org.json.JSONArray response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                loginInterface.onError(-1, null);
            }
        };

        RequestFactory.makeObjectRequest(context, Request.Method.POST, builder.toString(),
                LoginPostObjectGenerator.generateXmppLoginPostObject(context), callback, TAG_STANDARD_LOGIN, null, header);
    }

    /**
     * GETs client/auth/password with no body and no extra headers. The JSON reply goes to
     * loginInterface under TAG_STANDARD_CHECK.
     */
    public static void password(Context context, final LoginInterface loginInterface) {

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("client");
        builder.appendPath("auth");
        builder.appendPath("password");

        NetworkResponseInterface callback = new NetworkResponseInterface() {

            @Override
            public void onSuccess(String tag, Object payload, JSONObject response) {
                loginInterface.onSuccess(response);
            }

            @Override
            public void onSuccess(String tag, Object payload, String response) {

            }

            @Override
            public void onSuccess(String tag, Object payload, org.json.JSONArray response) {

            }

            @Override
            public void onError(String tag, Object payload, int errorType, VolleyError error) {
                loginInterface.onError(errorType, error);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object response, boolean showErrorLayout) {
                loginInterface.onError(-1, null);
            }
        };

        RequestFactory.makeObjectRequest(context, Request.Method.GET, builder.toString(),
                null, callback, TAG_STANDARD_CHECK, null, null);
    }
}
