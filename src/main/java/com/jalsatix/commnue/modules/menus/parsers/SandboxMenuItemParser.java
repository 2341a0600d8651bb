/*
 * Builds SandboxMenuItem trees from JSON. Each object's text fields are copied, its "items" array
 * is parsed recursively into child items, its "web" object goes through WebInfoParser and its
 * "url_map" object goes through FestivalInfoParser. parseObject and parseArray call each other, so
 * the nesting depth follows the JSON with no limit set here.
 */
package com.jalsatix.commnue.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxMenuItemParser extends BaseParser {

    /**
     * JSON key names used below. Keys such as "type", "name" and "title" are written inline as
     * literals instead.
     */
    public static final String KEY = "key";
    public static final String WEB = "web";
    public static final String ITEMS = "items";
    public static final String ICON_URL = "icon_url";
    public static final String URL_MAP = "url_map";


    public static SandboxMenuItem parseObject(JSONObject object, SandboxMenuItem model) {
        if (object != null) {
            if (model == null) {
                model = new SandboxMenuItem();
            }

            // Children are parsed first through parseArray, which calls back into parseObject for
            // each element. When getJsonArray yields null for "items", the child list is empty
            // rather than null.
            model.setSandboxMenuItems(
                    SandboxMenuItemParser.parseArray(JsonUtils.getJsonArray(object, ITEMS)));
            model.setTypeName(JsonUtils.getString(object, "type"));
            model.setKeyName(JsonUtils.getString(object, KEY));
            model.setName(JsonUtils.getString(object, "name"));
            model.setTitle(JsonUtils.getString(object, "title"));
            model.setSubtitle(JsonUtils.getString(object, "subtitle"));
            model.setTag(JsonUtils.getString(object, "tag"));
            model.setStatus(JsonUtils.getString(object, "status"));
            model.setIcon_url(JsonUtils.getString(object, ICON_URL));
            model.setImage_url(JsonUtils.getString(object, "image_url"));
            // Both sub-parsers get a null model. So when getJsonObject yields null for "web" or
            // "url_map", that field is set to null, and a present object gets a new model.
            model.setWebInfo(WebInfoParser.parseObject(JsonUtils.getJsonObject(object, WEB), null));
            model.setFestivalInfo(FestivalInfoParser.parseObject(JsonUtils.getJsonObject(object, URL_MAP), null));

        }
        return model;
    }

    public static List<SandboxMenuItem> parseArray(JSONArray jsonArray) {
        List<SandboxMenuItem> items = new ArrayList<SandboxMenuItem>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element gets a fresh model because null is passed. The result is a new list
                // sized to the array, even for an empty array.
                items.add(SandboxMenuItemParser.parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
            }
        }
        return items;
    }
}
