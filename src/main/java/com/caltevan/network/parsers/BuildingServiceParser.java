/*
 * Parses a building service {id, name, icon} for BaseAbstractParser, whose parseArray supplies the
 * list handling.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.BuildingServiceModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class BuildingServiceParser extends BaseAbstractParser<BuildingServiceModel> {

    @Override
    public BuildingServiceModel parseObject(JSONObject json, @Nullable BuildingServiceModel object) {
        // Returning before touching anything leaves a passed-in model unchanged when json is null.
        if (json == null) {
            return null;
        }
        BuildingServiceModel model = object != null ? object : new BuildingServiceModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setName(JsonUtils.getString(json, "name"));
        model.setIcon(JsonUtils.getString(json, "icon"));
        return model;
    }
}
