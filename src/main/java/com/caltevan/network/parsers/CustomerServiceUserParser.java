package com.caltevan.network.parsers;

import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CustomerServiceUserParser extends BaseParser {

    /**
     * The customer-service users of a building, each read as a basic account; a null array gives
     * an empty list.
     */
    public static List<UserAccountModel> parseArray(JSONArray array) {
        List<UserAccountModel> users = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                UserAccountModel user = UserAccountParser.parseUserBasicAccount(
                        JsonUtils.getJSONObjectFromArray(i, array));
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return users;
    }
}
