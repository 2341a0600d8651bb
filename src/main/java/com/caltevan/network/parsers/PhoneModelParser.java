/*
 * Parses phone entries {id, name, phone} under the BaseAbstractParser contract, with the inherited
 * parseArray building the lists.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.PhoneModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class PhoneModelParser extends BaseAbstractParser<PhoneModel> {

    @Override
    public PhoneModel parseObject(JSONObject json, @Nullable PhoneModel object) {
        if (json == null) {
            return null;
        }
        // When a model is passed in, its id, name and phone are overwritten and that same instance
        // is returned.
        PhoneModel model = object != null ? object : new PhoneModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setName(JsonUtils.getString(json, "name"));
        model.setPhone(JsonUtils.getString(json, "phone"));
        return model;
    }
}
