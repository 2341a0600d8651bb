/*
 * Parses menu sections. Each SandboxMenu gets a type, a list of items read from "items" and a
 * single item read from "item", both through SandboxMenuItemParser. parseArray maps a JSON array
 * to menus, while parseFastLink maps an array straight to items, skipping the SandboxMenu level.
 */
package com.jalsatix.commnue.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.menus.models.SandboxMenu;
import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SandboxMenuParser extends BaseParser {
    private static final String ITEMS = "items";

    public static SandboxMenu parseObject(JSONObject object, SandboxMenu model) {
        if (object != null) {
            if (model == null) {
                model = new SandboxMenu();
            }
            // The list and the single item are read independently. A null "items" array still
            // gives an empty list, while a null "item" object gives a null item.
            model.setSandboxMenuItems(
                    SandboxMenuItemParser.parseArray(JsonUtils.getJsonArray(object, ITEMS)));
            model.setSandboxMenuItem(SandboxMenuItemParser.parseObject(JsonUtils.getJsonObject(object, "item"), null));

            model.setTypeName(JsonUtils.getString(object, "type"));
        }
        return model;
    }

    public static List<SandboxMenu> parseArray(JSONArray jsonArray) {
        List<SandboxMenu> items = new ArrayList<SandboxMenu>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(SandboxMenuParser.parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
            }
        }
        return items;
    }

    /**
     * Unlike parseArray, this reads elements with jsonArray.getJSONObject, which throws
     * JSONException when an element isn't an object. The try wraps the whole loop, so the first
     * bad element stops parsing and only the items before it are returned. For example, [object,
     * 5, object] gives a list of one item.
     */
    public static List<SandboxMenuItem> parseFastLink(JSONArray jsonArray){
        List<SandboxMenuItem> items = new ArrayList<SandboxMenuItem>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SandboxMenuItem  sandboxMenuItem = SandboxMenuItemParser.parseObject(jsonArray.getJSONObject(i), null);
                    items.add(sandboxMenuItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
