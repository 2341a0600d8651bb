/*
 * Null-tolerant helpers that pull display text out of a RoomModel; the description is looked up in
 * the local room-type table by the room's type name.
 */
package com.jalsatix.commnue.modules.rooms.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.RoomModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.rooms.models.RoomTypeModel;
import com.jalsatix.commnue.modules.rooms.storage.RoomTypeDB;

public class RoomUtils {

    @NonNull
    private static RoomTypeDB getRoomTypeDB(@NonNull Context context) {
        return new RoomTypeDB(context);
    }

    /**
     * A new RoomTypeDB is built per call and queried in the current app language; a null room, no
     * matching row, or an empty description all yield the localized "unknown" string instead of
     * null.
     */
    public static String getRoomDescription(@NonNull Context context, RoomModel roomModel) {
        final String description;
        final RoomTypeModel roomTypeModel = roomModel != null ?
                getRoomTypeDB(context).queryItem(roomModel.getType()) : null;
        description = (roomTypeModel != null) ? roomTypeModel.getDescription() : null;
        return TextUtils.isEmpty(description) ?
                context.getString(R.string.str_unknown) : description;
    }

    public static String getRoomName(RoomModel roomModel) {
        return (roomModel == null) ? null : roomModel.getName();
    }

    /**
     * Returns null when either the room or its building is missing.
     */
    public static String getRoomAddress(RoomModel roomModel) {
        final BuildingModel buildingModel = (roomModel != null) ? roomModel.getBuilding() : null;
        return (buildingModel != null) ? buildingModel.getAddress() : null;
    }
}
