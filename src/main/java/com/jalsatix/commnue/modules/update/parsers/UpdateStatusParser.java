/*
 * Fills an update-status model from a version-check JSON response.
 */
package com.jalsatix.commnue.modules.update.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.update.models.UpdateStatusModel;

import org.json.JSONObject;

public class UpdateStatusParser extends BaseParser {
    public static UpdateStatusModel parseObject(JSONObject jsonObject, UpdateStatusModel updateStatusModel) {
        // A null JSON returns the caller's model unchanged, which may itself be null.
        if(jsonObject == null){
            return updateStatusModel;
        }

        // A model passed in is filled in place and returned. Otherwise a new one is created.
        UpdateStatusModel result = updateStatusModel != null ? updateStatusModel:new UpdateStatusModel();
        if(jsonObject.has("is_force")) {
            result.setForce(JsonUtils.getBoolean(jsonObject, "is_force"));
            result.setNotification(JsonUtils.getString(jsonObject, "notification"));
            result.setDownloadUrl(JsonUtils.getString(jsonObject, "download_url"));
        } else {
            // Without "is_force" the result is null, even if the caller supplied a model.
            result = null;
        }
        return result;
    }
}
