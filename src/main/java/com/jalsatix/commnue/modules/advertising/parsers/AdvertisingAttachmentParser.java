/*
 * Turns attachment JSON into AdvertisingAttachment models, one object at a time or a whole array.
 * parseArray walks the array in order and passes each element to parseObject with no model, so
 * parseObject creates a new one and copies nine fields by key name through JsonUtils.
 */
package com.jalsatix.commnue.modules.advertising.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.advertising.models.AdvertisingAttachment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingAttachmentParser extends BaseParser {

    public static ArrayList<AdvertisingAttachment> parseArray(JSONArray response) {

        ArrayList<AdvertisingAttachment> models = new ArrayList<>();

        // A null array gives an empty list, never null.
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = JsonUtils.getJSONObjectFromArray(i, response);

                // If JsonUtils returns null for an index, parseObject returns its null model
                // argument, so a null entry is added and the list size still matches the array
                // length.
                models.add(parseObject(item, null));
            }
        }

        return models;
    }

    public static AdvertisingAttachment parseObject(JSONObject response, AdvertisingAttachment model) {
        // A null response returns the given model untouched, which may itself be null; passing an
        // existing model updates it in place instead of allocating a new one.
        if (response != null) {

            if (model == null) {
                model = new AdvertisingAttachment();
            }

            model.setId(JsonUtils.getInt(response, "id"));
            model.setAdvertising_id(JsonUtils.getInt(response, "advertising_id"));
            model.setContent(JsonUtils.getString(response, "content"));
            model.setAttachment_type(JsonUtils.getString(response, "attachment_type"));
            model.setFilename(JsonUtils.getString(response, "filename"));
            model.setPreview(JsonUtils.getString(response, "preview"));
            model.setSize(JsonUtils.getInt(response, "size"));
            model.setHeight(JsonUtils.getInt(response, "height"));
            model.setWidth(JsonUtils.getInt(response, "width"));

        }
        return model;
    }
}
