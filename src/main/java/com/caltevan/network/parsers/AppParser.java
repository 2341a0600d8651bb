/*
 * Reads a list of app entries, one AppModel per JSON object holding platform, version and url, in
 * array order.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AppModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppParser extends BaseParser {

    /**
     * One model per app object ({platform, version, url}); a null array gives an empty list.
     */
    public static List<AppModel> parseApps(JSONArray array) {
        List<AppModel> apps = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                // Elements for which the helper yields null are skipped, so the list can be
                // shorter than the array; three elements with one null give two models.
                if (json != null) {
                    AppModel model = new AppModel();
                    model.setPlatform(JsonUtils.getString(json, "platform"));
                    model.setVersion(JsonUtils.getString(json, "version"));
                    model.setUrl(JsonUtils.getString(json, "url"));
                    apps.add(model);
                }
            }
        }
        return apps;
    }
}
