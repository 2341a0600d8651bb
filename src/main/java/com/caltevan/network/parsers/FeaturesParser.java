/*
 * Turns feature JSON into FeaturesModel objects. parseFeatures walks an array and hands each
 * element to parseFeature, which copies id, name, type, url and the ready flag into a new model.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.FeaturesModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturesParser extends BaseParser {
    private static final String URL = "url";
    private static final String RAEDY = "ready";

    /**
     * Always returns a model. A null object yields one with no fields set, so callers never
     * receive null from this method.
     */
    public static FeaturesModel parseFeature(JSONObject js) {
        FeaturesModel model = new FeaturesModel();
        if (js != null) {
            model.setId(JsonUtils.getInt(js, "id"));
            model.setName(JsonUtils.getString(js, "name"));
            model.setType(JsonUtils.getString(js, "type"));
            model.setUrl(JsonUtils.getString(js, URL));
            model.setIsReady(JsonUtils.getBoolean(js, RAEDY));
        }
        return model;
    }

    public static List<FeaturesModel> parseFeatures(JSONArray jsonArray) {
        List<FeaturesModel> features = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element is added, including the empty models from null entries, so the
                // list length matches the array length.
                FeaturesModel model = parseFeature(
                        JsonUtils.getJSONObjectFromArray(i, jsonArray));
                features.add(model);
            }
        }
        return features;
    }
}
