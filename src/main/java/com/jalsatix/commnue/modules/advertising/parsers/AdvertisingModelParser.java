/*
 * Converts advertising JSON into AdvertisingModel objects, including their nested attachments.
 * parseArray maps each array element through parseObject in order, and parseObject fills the
 * scalar fields, then hands the attachments array to AdvertisingAttachmentParser.
 */
package com.jalsatix.commnue.modules.advertising.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.advertising.models.AdvertisingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingModelParser extends BaseParser {

    public static ArrayList<AdvertisingModel> parseArray(JSONArray response) {

        ArrayList<AdvertisingModel> models = new ArrayList<>();

        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = JsonUtils.getJSONObjectFromArray(i, response);

                // An element that comes back as null from JsonUtils ends up as a null entry, as in
                // the attachment parser.
                models.add(parseObject(item, null));
            }
        }

        return models;
    }

    public static AdvertisingModel parseObject(JSONObject response, AdvertisingModel model) {
        if (response != null) {

            if (model == null) {
                model = new AdvertisingModel();
            }

            model.setId(JsonUtils.getInt(response, "id"));
            model.setContent(JsonUtils.getString(response, "content"));
            model.setSource(JsonUtils.getString(response, "source"));
            model.setSource_id(JsonUtils.getInt(response, "source_id"));
            model.setUrl(JsonUtils.getString(response, "url"));
            // Each parse replaces the attachments list; if getJsonArray yields null, the
            // attachment parser supplies an empty list, not null.
            model.setAttachments(AdvertisingAttachmentParser.parseArray(JsonUtils.getJsonArray(response, "attachments")));

        }
        return model;
    }
}
