package com.jalsatix.commnue.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.controllers.UsernameType;
import com.jalsatix.commnue.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration calls. submitRegistration posts to /register/submit. All the verify variants post
 * to the same /register/verify path and differ only in body fields and tag.
 */
public class RegistrationRequests extends ServerRequest {

    public static final String TAG_SUBMIT = "submit_registration";
    public static final String TAG_VERIFY = "verify_registration";

    public static final String TAG_VERIFY_CODE = "TAG_VERIFY_CODE";
    public static final String TAG_VERIFY_WECHAT = "TAG_VERIFY_WECHAT";
    public static final String TAG_VERIFY_WECHAT_WITHOUT_PASSWORD = "TAG_VERIFY_WECHAT_WITHOUT_PASSWORD";

    /**
     * Appends /register to the client user path. The submit and verify builders below extend this
     * one.
     */
    protected static Uri.Builder getClientUserRegisterUriBuilder() {
        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("register");
        return builder;
    }

    protected static Uri.Builder getClientUserRegisterSubmitUriBuilder() {
        Uri.Builder builder = getClientUserRegisterUriBuilder();
        builder.appendPath("submit");
        return builder;
    }

    protected static Uri.Builder getClientUserRegisterVerifyUriBuilder() {
        Uri.Builder builder = getClientUserRegisterUriBuilder();
        builder.appendPath("verify");
        return builder;
    }

    /**
     * type must not be null, because type.equals would throw outside the try. Any type other than
     * Email is sent as a phone number.
     */
    public static void submitRegistration(Context context, NetworkResponseInterface responseListener,
                                          String emailOrPhoneNumber, UsernameType type,
                                          String phoneCode) {
        JSONObject object = new JSONObject();
        try {
            if (type.equals(UsernameType.Email)) {
                object.put("email", emailOrPhoneNumber);
            } else {
                object.put("phone", emailOrPhoneNumber);
            }
            // phone_code is sent even when the username is an email.
            object.put("phone_code", phoneCode);
        } catch (JSONException e) {
            // JSON errors are only logged. The request is still sent with whatever fields were put
            // before the failure.
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterSubmitUriBuilder().toString(), object,
                responseListener, TAG_SUBMIT, null);

    }


    /**
     * Verifies the code with no password and adds the WeChat code nested as "wechat": {"code":
     * ...}.
     */
    public static void verifyCodeForWechatRegistration(Context context,
                                                       NetworkResponseInterface responseListener,
                                                       String emailOrPhone,
                                                       String code,
                                                       UsernameType type,
                                                       String wechatCode, String phoneCode) {
        JSONObject object = new JSONObject();
        try {
            if (type.equals(UsernameType.Email)) {
                object.put("email", emailOrPhone);
            } else {
                object.put("phone", emailOrPhone);
            }
            object.put("phone_code", phoneCode);
            object.put("code", code);
            // The server receives the WeChat code inside its own object, not as a top-level field.
            JSONObject wechatObject = new JSONObject();
            wechatObject.put("code", wechatCode);
            object.put("wechat", wechatObject);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), object,
                responseListener, TAG_VERIFY_WECHAT_WITHOUT_PASSWORD, null);
    }

    /**
     * The full verification, with password and inviter_phone. With Android's JSONObject, a null
     * value such as a missing invitation number leaves that key out of the body.
     */
    public static void verifyRegistration(Context context, NetworkResponseInterface responseListener,
                                          String username, String verificationCode,
                                          String password, UsernameType usernameType,
                                          String phoneCode,
                                          String invitationNumber) {
        JSONObject object = new JSONObject();
        try {

            if (usernameType.equals(UsernameType.Email)) {
                object.put("email", username);
            } else {
                object.put("phone", username);
            }
            object.put("phone_code", phoneCode);
            object.put("code", verificationCode);
            object.put("password", password);
            object.put("inviter_phone", invitationNumber);

        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), object,
                responseListener, TAG_VERIFY, null);
    }


    /**
     * Checks the verification code alone, with no password. It uses the same verify path, but
     * TAG_VERIFY_CODE lets the listener tell the response apart.
     */
    public static void verifyCode(Context context, NetworkResponseInterface responseListener,
                                  String username, String verificationCode,
                                  UsernameType usernameType,
                                  String phoneCode) {

        JSONObject object = new JSONObject();
        try {
            if (usernameType.equals(UsernameType.Email)) {
                object.put("email", username);
            } else {
                object.put("phone", username);
            }
            object.put("phone_code", phoneCode);
            object.put("code", verificationCode);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), object,
                responseListener, TAG_VERIFY_CODE, null);

    }

    /**
     * Full verification for a WeChat sign-up: password, inviter_phone and the nested wechat code,
     * sent under TAG_VERIFY_WECHAT.
     */
    public static void verifyWechatRegistration(Context context,
                                                NetworkResponseInterface responseListener,
                                                String username, String verificationCode,
                                                String password, UsernameType usernameType,
                                                String wechatCode,
                                                String phoneCode ,
                                                String inviterPhone) {
        JSONObject object = new JSONObject();
        try {
            if (usernameType.equals(UsernameType.Email)) {
                object.put("email", username);
            } else {
                object.put("phone", username);
            }
            object.put("code", verificationCode);
            object.put("phone_code", phoneCode);
            object.put("password", password);
            JSONObject wechatObject = new JSONObject();
            wechatObject.put("code", wechatCode);
            object.put("wechat", wechatObject);
            object.put("password", password);
            object.put("inviter_phone", inviterPhone);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), object,
                responseListener, TAG_VERIFY_WECHAT, null);
    }


}
