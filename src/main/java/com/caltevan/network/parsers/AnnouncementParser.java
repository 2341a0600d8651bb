/*
 * Turns a JSON array of announcements into AnnouncementModel objects. parseAnnouncements walks the
 * array by index and hands each element to parseAnnouncement, which copies id, title, description
 * and creation_date into a new model.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.AnnouncementModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementParser extends BaseParser {

    private static AnnouncementModel parseAnnouncement(JSONObject json) {
        // Returning null here is how parseAnnouncements drops elements for which the array helper
        // yields no object.
        if (json == null) {
            return null;
        }
        AnnouncementModel model = new AnnouncementModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setTitle(JsonUtils.getString(json, "title"));
        model.setDescription(JsonUtils.getString(json, "description"));
        model.setCreation_date(JsonUtils.getString(json, "creation_date"));
        return model;
    }

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public static List<AnnouncementModel> parseAnnouncements(JSONArray array) {
        // The list is created before the null check, so callers get an empty ArrayList they can
        // add to rather than null.
        List<AnnouncementModel> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AnnouncementModel model = parseAnnouncement(JsonUtils.getJSONObjectFromArray(i, array));
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }
}
