/*
 * Converts attachment JSON into AttachmentModel objects. parseAttachmentList loops over the array
 * and delegates each element to parseAttachment, which fills id, content, filename,
 * attachment_type, preview and size; ProductParser uses the list for a room's attachments.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentParser extends BaseParser {

    private static AttachmentModel parseAttachment(JSONObject json) {
        // A null element returns null, which parseAttachmentList treats as a signal to skip that
        // entry.
        if (json == null) {
            return null;
        }
        AttachmentModel model = new AttachmentModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setContent(JsonUtils.getString(json, "content"));
        model.setFilename(JsonUtils.getString(json, "filename"));
        model.setAttachment_type(JsonUtils.getString(json, "attachment_type"));
        model.setPreview(JsonUtils.getString(json, "preview"));
        // size is read as an int, so it is limited to the Java int range.
        model.setSize(JsonUtils.getInt(json, "size"));
        return model;
    }

    /**
     * Never null: a null array gives an empty list. Entries that are not objects are skipped.
     */
    public static ArrayList<AttachmentModel> parseAttachmentList(JSONArray array) {
        ArrayList<AttachmentModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AttachmentModel model = parseAttachment(JsonUtils.getJSONObjectFromArray(i, array));
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }
}
