/*
 * Maps a customer-service group JSON object onto a CustomerServiceGroupModel, copying its id,
 * name, creator, company and building ids, tag and building avatar.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CustomerServiceGroupModel;

import org.json.JSONObject;

public class CustomerServiceGroupParser extends BaseParser {

    /**
     * Static; always returns a new model and does not check jObject for null itself.
     */
    public static CustomerServiceGroupModel parseCustomerServiceGroupModel(JSONObject jObject){
        CustomerServiceGroupModel mModel = new CustomerServiceGroupModel();
        mModel.setId(JsonUtils.getInt(jObject,"id"));
        mModel.setName(JsonUtils.getString(jObject,"name"));
        mModel.setCreatorId(JsonUtils.getInt(jObject,"creator_id"));
        mModel.setCompanyId(JsonUtils.getInt(jObject,"company_id"));
        mModel.setBuildingId(JsonUtils.getInt(jObject,"building_id"));
        mModel.setTag(JsonUtils.getString(jObject,"tag"));
        mModel.setBuildingAvatar(JsonUtils.getString(jObject,"building_avatar"));
        return mModel;
    }
}
