package com.caltevan.network.parsers;

import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class ResetPasswordParser extends BaseParser {

    /**
     * The one-time token of the "verify reset password" reply, which the reset call sends back.
     */
    public static String getToken(JSONObject json) {
        return JsonUtils.getString(json, "token");
    }
}
