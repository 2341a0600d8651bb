/*
 * Reads a basic user account. CustomerServiceUserParser calls it for each element of its array.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class UserAccountParser extends BaseParser {

    /**
     * {id, name, email, phone}; null input gives null.
     */
    public static UserAccountModel parseUserBasicAccount(JSONObject json) {
        // This null return is what lets CustomerServiceUserParser drop entries that are not
        // objects.
        if (json == null) {
            return null;
        }
        UserAccountModel account = new UserAccountModel();
        account.setId(JsonUtils.getInt(json, "id"));
        account.setName(JsonUtils.getString(json, "name"));
        account.setEmail(JsonUtils.getString(json, "email"));
        account.setPhone(JsonUtils.getString(json, "phone"));
        return account;
    }
}
