/*
 * Reads building tags from a JSON array. Unlike the instance parsers, it is a static helper with
 * its own loop.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingTag;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuildingTagParser extends BaseParser {

    /**
     * Tags {id, name, icon, icon_with_bg}; a null array gives an empty list.
     */
    public static List<BuildingTag> parseArray(JSONArray array) {
        // A new list is made on each call, so two calls never share one.
        List<BuildingTag> tags = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                if (json != null) {
                    BuildingTag tag = new BuildingTag();
                    tag.setId(JsonUtils.getInt(json, "id"));
                    tag.setName(JsonUtils.getString(json, "name"));
                    tag.setIcon(JsonUtils.getString(json, "icon"));
                    // icon_with_bg is stored apart from icon, so a tag keeps both strings.
                    tag.setIconWithBg(JsonUtils.getString(json, "icon_with_bg"));
                    tags.add(tag);
                }
            }
        }
        return tags;
    }
}
