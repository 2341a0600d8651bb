/*
 * Builds a CustomerServiceModel from one JSON object, copying its name and the group id stored
 * under the "gid" key.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceModel;

import org.json.JSONObject;

public class BuildingCustomerServiceParser extends BaseParser {

    public static CustomerServiceModel parseCustomerService(JSONObject jObject){
        // A new model is made on every call, and jObject is not checked for null here.
        CustomerServiceModel mModel = new CustomerServiceModel();
        mModel.setName(JsonUtils.getString(jObject,"name"));
        mModel.setGroupId(JsonUtils.getInt(jObject,"gid"));

        return mModel;
    }
}
