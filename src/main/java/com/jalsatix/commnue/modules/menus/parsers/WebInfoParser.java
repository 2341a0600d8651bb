/*
 * Reads a web target from JSON: the "url" string, plus the "cookie" array, which CookieInfoParser
 * turns into a list of CookieInfo. SandboxMenuItemParser uses parseObject on each menu item's
 * "web" object, and parseArray maps a whole array of such objects with one fresh WebInfo per
 * element.
 */
package com.jalsatix.commnue.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.menus.models.WebInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebInfoParser extends BaseParser {

    public static WebInfo parseObject(JSONObject object, WebInfo model) {
        if (object != null) {
            if (model == null) {
                model = new WebInfo();
            }
            model.setUrl(JsonUtils.getString(object, "url"));
            // When getJsonArray yields null for "cookie", the cookies become an empty list,
            // because CookieInfoParser.parseArray returns an empty list for null input.
            model.setCookies(CookieInfoParser.parseArray(JsonUtils.getJsonArray(object, "cookie")));
        }
        return model;
    }

    public static List<WebInfo> parseArray(JSONArray jsonArray) {
        List<WebInfo> items = new ArrayList<WebInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(WebInfoParser.parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
            }
        }
        return items;
    }

}
