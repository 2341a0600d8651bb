package com.caltevan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.caltevan.akario.controller.AuthController;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers the REST calls carry by default, also handed to web pages by name.
 */
public class RequestHeaderUtils {

    private RequestHeaderUtils() {
    }

    /**
     * "Authorization" with the signed-in user's Basic auth, as RequestFactory sends it; empty for a
     * guest.
     */
    public static Map<String, String> createDefaultHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String auth = AuthController.getBasicAuth(context);
        if (!TextUtils.isEmpty(auth)) {
            headers.put("Authorization", auth);
        }
        return headers;
    }
}
