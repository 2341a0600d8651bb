/*
 * Maps a JSON object onto an AuthenticationResultModel, copying the "status" string and the "id"
 * integer through JsonUtils. A null object gives null rather than an empty model, so callers must
 * check the result.
 */
package com.jalsatix.commnue.modules.authentication.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.authentication.model.AuthenticationResultModel;

import org.json.JSONObject;

public class AuthenticationResultParser extends BaseParser {
    public static AuthenticationResultModel psarseAuthenticationResult(JSONObject object) {
        if (object == null) {
            return null;
        }

        AuthenticationResultModel model = new AuthenticationResultModel();

        String status = JsonUtils.getString(object, "status");
        model.setAuthenticationStatus(status);

        int id = JsonUtils.getInt(object, "id");
        model.setId(id);

        return model;
    }
}
