/*
 * Turns JSON objects that carry "key" and "value" strings into CookieInfo models, either one at a
 * time or for a whole array. parseArray walks the array by index and passes each element to
 * parseObject with no model, so every entry gets a fresh CookieInfo.
 */
package com.jalsatix.commnue.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.menus.models.CookieInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CookieInfoParser extends BaseParser {

    /**
     * A null object returns the model argument untouched, and that may itself be null. Otherwise
     * the given model is filled in place, or a new one is created when none is passed.
     */
    public static CookieInfo parseObject(JSONObject object, CookieInfo model) {
        if (object != null) {
            if (model == null) {
                model = new CookieInfo();
            }

            model.setKey(JsonUtils.getString(object, "key"));
            model.setValue(JsonUtils.getString(object, "value"));

        }
        return model;
    }

    public static ArrayList<CookieInfo> parseArray(JSONArray jsonArray) {
        ArrayList<CookieInfo> items = new ArrayList<CookieInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // If JsonUtils yields null for index i, parseObject returns null and a null entry
                // is added, so list positions stay aligned with the array.
                items.add(CookieInfoParser.parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
            }
        }
        return items;
    }

}
