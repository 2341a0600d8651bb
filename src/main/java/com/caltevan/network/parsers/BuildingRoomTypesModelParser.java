/*
 * Parses building room types under the BaseAbstractParser contract, so the inherited parseArray
 * builds lists of them.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class BuildingRoomTypesModelParser extends BaseAbstractParser<BuildingRoomTypeModel> {

    @Override
    public BuildingRoomTypeModel parseObject(JSONObject json, @Nullable BuildingRoomTypeModel object) {
        if (json == null) {
            return null;
        }
        // Reusing the passed model lets a caller refresh an existing instance in place; parseArray
        // always passes null, so it gets fresh models.
        BuildingRoomTypeModel model = object != null ? object : new BuildingRoomTypeModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setDescription(JsonUtils.getString(json, "description"));
        model.setIcon(JsonUtils.getString(json, "icon"));
        model.setQuickBookingUrl(JsonUtils.getString(json, "quick_booking_url"));
        return model;
    }
}
