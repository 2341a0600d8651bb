/*
 * Maps the rooms reply into UsedRoomModel objects. It copies eight string fields per room and
 * keeps the array order.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.UsedRoomModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedRoomsParser extends BaseParser {

    /**
     * The user's current rooms; never null (a null array gives an empty list).
     */
    public static List<UsedRoomModel> parseUsedRooms(JSONArray array) {
        List<UsedRoomModel> rooms = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, array);
                // Skipped elements shift later rooms down; a null at index 1 of three puts the
                // third room at index 1.
                if (json != null) {
                    UsedRoomModel room = new UsedRoomModel();
                    // Every field is read as a string, including the dates, so no date is parsed
                    // here.
                    room.setRoomName(JsonUtils.getString(json, "room_name"));
                    room.setBuildingName(JsonUtils.getString(json, "building_name"));
                    room.setAddress(JsonUtils.getString(json, "address"));
                    room.setAttachment(JsonUtils.getString(json, "attachment"));
                    room.setDate(JsonUtils.getString(json, "date"));
                    room.setStartDate(JsonUtils.getString(json, "start_date"));
                    room.setUrl(JsonUtils.getString(json, "url"));
                    room.setUserRole(JsonUtils.getString(json, "user_role"));
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }
}
