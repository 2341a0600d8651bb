/*
 * Builds RoomTypeModel objects from JSON. parseObject copies the name, description and icon
 * strings into a given or new model. parseArray passes each array element through parseObject and
 * collects the results into a new list.
 */
package com.jalsatix.commnue.modules.rooms.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.rooms.models.RoomTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomTypeParser extends BaseParser {

    public static RoomTypeModel parseObject(JSONObject jsonObject, RoomTypeModel item){
        // A null object returns the item as given, which is null when called from parseArray, so a
        // missing element adds a null entry.
        if (null==jsonObject){
            return item;
        }
        if (null==item){
            item=new RoomTypeModel();
        }
        item.setName(JsonUtils.getString(jsonObject, "name"));
        item.setDescription(JsonUtils.getString(jsonObject, "description"));
        item.setIcon(JsonUtils.getString(jsonObject, "icon"));
        return item;
    }

    public static ArrayList<RoomTypeModel> parseArray(JSONArray array){
        ArrayList<RoomTypeModel> items = new ArrayList<>();

        // A null array yields an empty list, not null.
        if (null==array){
            return items;
        }

        for (int i=0; i<array.length(); i++){
            items.add(RoomTypeParser.parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
        }

        return items;
    }
}
