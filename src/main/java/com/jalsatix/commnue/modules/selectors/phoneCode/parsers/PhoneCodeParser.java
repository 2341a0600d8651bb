/*
 * Turns the phone code JSON response into PhoneCode objects by reading id, name and code from each
 * element.
 */
package com.jalsatix.commnue.modules.selectors.phoneCode.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.selectors.phoneCode.models.PhoneCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneCodeParser extends BaseParser {

    public static List<PhoneCode> parseArray(JSONArray data) {
        List<PhoneCode> items = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject element = JsonUtils.getJSONObjectFromArray(i, data);
                // Every array slot adds one entry, so the result has data.length() items; even a
                // null element still yields a PhoneCode, just with no fields set.
                PhoneCode phoneCode = parseObject(element);
                items.add(phoneCode);
            }
        }
        return items;
    }

    public static PhoneCode parseObject(JSONObject data) {
        PhoneCode item = new PhoneCode();
        // With null input no setters run, and the new PhoneCode is returned as it was created.
        if (data != null) {
            item.setId(JsonUtils.getInt(data, "id"));
            item.setName(JsonUtils.getString(data, "name"));
            item.setCode(JsonUtils.getString(data, "code"));
        }
        return item;
    }
}
