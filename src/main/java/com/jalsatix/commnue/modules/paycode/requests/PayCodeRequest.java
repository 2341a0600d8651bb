/*
 * Builds the pay-code and payment requests sent to the server. Each static method starts from a
 * base URI builder inherited from ServerRequest, appends its endpoint path, optionally fills a
 * JSON body, and passes everything to RequestFactory.makeObjectRequest. The call also carries a
 * request-type tag and a caller tag object. Results come back through the supplied
 * NetworkResponseInterface, where the type tag tells the handler which call answered.
 */
package com.jalsatix.commnue.modules.paycode.requests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.utils.StringUtil;
import com.jalsatix.commnue.callbacks.NetworkResponseInterface;
import com.jalsatix.commnue.network.RequestFactory;
import com.jalsatix.commnue.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeRequest extends ServerRequest {
    public static final String TAG_CHECK_CODE_SUBMIT = "TAG_CHECK_CODE_SUBMIT";
    public static final String TAG_CHECK_CODE_VEFIFY_CHILD_CODE = "TAG_CHECK_CODE_VEFIFY_CHILD_CODE";
    public static final String TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD = "TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD";
    /**
     * Holds the same string as TAG_CHECK_CODE_VEFIFY_CHILD_CODE, so a handler comparing type
     * strings cannot tell these two constants apart.
     */
    public static final String TAG_CHECK_CODE_VEFIFY = "TAG_CHECK_CODE_VEFIFY_CHILD_CODE";
    public static final String TAG_CHECK_CODE_MY_PASSOWRD_STATUS = "TAG_CHECK_CODE_MY_PASSOWRD_STATUS";
    public static final String TAG_CHECK_CODE_PASSWORD_CHECK = "TAG_CHECK_CODE_PASSWORD_CHECK";

    /**
     * Sends a GET to the submit path of the pay-code base URI with no body, passing tagObj through
     * unchanged.
     */
    public static void checkCodeSubmit(Context context, final NetworkResponseInterface response, Object tagObj) {
        Uri.Builder uriBuilder = getClientPayCode();
        uriBuilder.appendPath("submit");

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.GET, uriBuilder.toString(), null,
                response, TAG_CHECK_CODE_SUBMIT, tagObj, null);
    }

    public static void checkCodeVerify(Context context, final NetworkResponseInterface response, String code, String md5Password) {
        Uri.Builder uriBuilder = getClientPayCode();
        uriBuilder.appendPath("verify");

        // This local value is sent as the tag object, not as the type: the type is always
        // TAG_CHECK_CODE_VEFIFY, and this value records whether a password went along.
        String tag = TAG_CHECK_CODE_VEFIFY;

        JSONObject objects = new JSONObject();
        try {
            objects.put("code", code);

            // When a password is present it is added to the body and the tag switches to the
            // password variant. Otherwise the body holds only the code.
            if (StringUtil.isNull(md5Password) == false) {
                tag = TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD;
                objects.put("password", md5Password);
            }
        } catch (JSONException e) {
            // On a JSON failure the request is still sent, with whatever fields were added before
            // the error.
            e.printStackTrace();
        }

        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST, uriBuilder.toString(),
                objects, response, TAG_CHECK_CODE_VEFIFY, tag, null);
    }

    /**
     * Sends a GET to payment/check_my under the client API base with no body.
     */
    public static void checkCodeMyPayCodeStatus(Context context, NetworkResponseInterface responseInterface, Object tag) {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("payment");
        builder.appendPath("check_my");
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.GET, builder.toString(), null, responseInterface, TAG_CHECK_CODE_MY_PASSOWRD_STATUS,
                tag, null);
    }

    /**
     * Sends a POST to payment/check_my's sibling path password_check with the password placed in
     * the body exactly as given.
     */
    public static void checkCodePasswordCheck(Context context, NetworkResponseInterface responseInterface, Object tag, String password) {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("payment");
        builder.appendPath("password_check");

        JSONObject objects = new JSONObject();
        try {
            objects.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestFactory.makeObjectRequest(context, com.android.volley.Request.Method.POST, builder.toString(),
                objects, responseInterface, TAG_CHECK_CODE_PASSWORD_CHECK, tag, null);
    }
}
