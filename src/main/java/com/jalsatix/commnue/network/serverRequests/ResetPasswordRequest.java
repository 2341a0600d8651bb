package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgotten-password flow under the client user path plus /password/forget, with /submit, /verify
 * and /reset endpoints.
 */
public class ResetPasswordRequest extends ServerRequest {

    public static final String TAG_SUBMIT = "submit_reset_password";
    public static final String TAG_VERIFY = "verify_reset_password";
    public static final String TAG_RESET = "reset_password";

    protected static Uri.Builder getClientUserPasswordForgetUriBuilder() {
        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("password");
        builder.appendPath("forget");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordForgetSubmitUriBuilder() {
        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("submit");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordVerifyUriBuilder() {
        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("verify");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordResetUriBuilder() {
        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("reset");
        return builder;
    }

    /**
     * Whether the identifier is an email or a phone number is worked out from the string by
     * StringUtil.isEmail, not passed in. phone_code is sent only for phone numbers.
     */
    public static void submit(Context context, NetworkResponseInterface responseListener,
                              String emailOrPhoneNumber , String phoneCode) {


        JSONObject object = new JSONObject();
        try {
            if (StringUtil.isEmail(emailOrPhoneNumber)) {
                object.put("email", emailOrPhoneNumber);
            } else {
                object.put("phone", emailOrPhoneNumber);
                object.put("phone_code", phoneCode);

            }
        } catch (JSONException e) {
            // JSON errors are only logged, and the request is still sent.
            MLog.e("Server_request", e);
        }


        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordForgetSubmitUriBuilder().toString(), object, responseListener, TAG_SUBMIT, null);
    }

    /**
     * optTag lets the caller route the response under its own tag. When StringUtil.isNull(optTag)
     * holds, TAG_SUBMIT is used instead.
     */
    public static void submit(Context context, NetworkResponseInterface responseListener,
                              String emailOrPhoneNumber , String phoneCode, String optTag) {
        if (StringUtil.isNull(optTag)) {
            optTag = TAG_SUBMIT;
        }

        JSONObject object = new JSONObject();
        try {
            if (StringUtil.isEmail(emailOrPhoneNumber)) {
                object.put("email", emailOrPhoneNumber);
            } else {
                object.put("phone", emailOrPhoneNumber);
                object.put("phone_code", phoneCode);

            }
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }


        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordForgetSubmitUriBuilder().toString(), object, responseListener, optTag, null);
    }

    /**
     * code is sent for both email and phone. phone_code is added only in the phone case. It falls
     * back to TAG_VERIFY when optTag is null.
     */
    public static void verify(Context context, NetworkResponseInterface responseListener,
                              String emailOrPhoneNumber, String verificationCode, String phoneCode, String optTag) {
        if (StringUtil.isNull(optTag)) {
            optTag = TAG_VERIFY;
        }

        JSONObject object = new JSONObject();
        try {
            if (StringUtil.isEmail(emailOrPhoneNumber)) {
                object.put("email", emailOrPhoneNumber);
            } else {
                object.put("phone", emailOrPhoneNumber);
                object.put("phone_code", phoneCode);
            }

            object.put("code", verificationCode);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordVerifyUriBuilder().toString(), object, responseListener, optTag, null);
    }

    /**
     * Sends the token and the new password to /reset. It falls back to TAG_RESET when optTag is
     * null.
     */
    public static void reset(Context context, NetworkResponseInterface responseListener,
                             String token, String newPassword , String optTag) {
        if (StringUtil.isNull(optTag)) {
            optTag = TAG_RESET;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("password", newPassword);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordResetUriBuilder().toString(), object, responseListener, optTag, null);
    }


    /**
     * Same body as the optTag overload, but always tagged TAG_VERIFY.
     */
    public static void verify(Context context, NetworkResponseInterface responseListener,
                              String emailOrPhoneNumber, String verificationCode, String phoneCode) {


        JSONObject object = new JSONObject();
        try {
            if (StringUtil.isEmail(emailOrPhoneNumber)) {
                object.put("email", emailOrPhoneNumber);
            } else {
                object.put("phone", emailOrPhoneNumber);
                object.put("phone_code", phoneCode);
            }

            object.put("code", verificationCode);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordVerifyUriBuilder().toString(), object, responseListener, TAG_VERIFY, null);
    }

    /**
     * Same body as the optTag overload, but always tagged TAG_RESET.
     */
    public static void reset(Context context, NetworkResponseInterface responseListener,
                             String token, String newPassword) {




        JSONObject object = new JSONObject();
        try {
            object.put("token", token);
            object.put("password", newPassword);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientUserPasswordResetUriBuilder().toString(), object, responseListener, TAG_RESET, null);
    }
}
