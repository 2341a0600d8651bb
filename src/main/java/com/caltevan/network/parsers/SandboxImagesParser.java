/*
 * Collects images from a JSON array into SandboxImageModel objects, each holding only the content
 * field.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.SandboxImageModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxImagesParser extends BaseParser {

    /**
     * Images {content: url}; a null array gives an empty list.
     */
    public static List<SandboxImageModel> getParsedImages(JSONArray array) {
        List<SandboxImageModel> images = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                // Elements for which the helper yields null add nothing, so a list index need not
                // match its array index.
                if (json != null) {
                    SandboxImageModel image = new SandboxImageModel();
                    image.setContent(JsonUtils.getString(json, "content"));
                    images.add(image);
                }
            }
        }
        return images;
    }
}
