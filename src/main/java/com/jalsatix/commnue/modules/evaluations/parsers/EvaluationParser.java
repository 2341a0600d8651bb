/*
 * Turns one evaluation JSON object from the server into an Evaluation by copying each snake_case
 * key into the matching setter. The nested user, building and attachment list go to the shared
 * user, location and attachment parsers, and every other key is read through JsonUtils.
 */
package com.jalsatix.commnue.modules.evaluations.parsers;

import com.caltevan.network.parsers.AttachmentParser;
import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.evaluations.models.Evaluation;

import org.json.JSONObject;

public class EvaluationParser extends BaseAbstractParser<Evaluation> {

    @Override
    public Evaluation parseObject(JSONObject jsonObject, Evaluation object) {
        if (jsonObject == null) {
            return null;
        } else {
            if (object == null) {
                object = new Evaluation();
            }

            object.setId(JsonUtils.getInt(jsonObject, "id"));
            object.setType(JsonUtils.getString(jsonObject, "type"));
            object.setTotalStar(JsonUtils.getDouble(jsonObject, "total_star"));
            object.setServiceStar(JsonUtils.getDouble(jsonObject, "service_star"));
            object.setEnvironmentStar(JsonUtils.getDouble(jsonObject, "environment_star"));
            object.setComment(JsonUtils.getString(jsonObject, "comment"));
            object.setUserId(JsonUtils.getInt(jsonObject, "user_id"));
            // The user and building are handed to their own parsers, which receive whatever
            // JsonUtils returns for a missing key.
            object.setUser(UserAccountParser.parseUserBasicAccount(JsonUtils.getJsonObject(jsonObject, "user")));
            object.setBuildingId(JsonUtils.getInt(jsonObject, "building_id"));
            object.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(jsonObject, "building")));
            object.setProductOrderId(JsonUtils.getInt(jsonObject, "product_order_id"));
            // The attachment parser's list is stored as is, so the list row later writes positions
            // into these same attachment objects.
            object.setEvaluationAttachments(AttachmentParser.parseAttachmentList(JsonUtils.getJsonArray(jsonObject, "evaluation_attachments")));
            object.setCreationDate(JsonUtils.getString(jsonObject, "creation_date"));
            object.setVisible(JsonUtils.getBoolean(jsonObject, "visible"));
            object.setRoomName(JsonUtils.getString(jsonObject, "room_name"));

            // The building and room fields are read whatever the type is; the view holder decides
            // which set to show.
            object.setBuildingName(JsonUtils.getString(jsonObject, "building_name"));
            object.setBuildingCity(JsonUtils.getString(jsonObject, "building_city"));
            object.setBuildingAttachment(JsonUtils.getString(jsonObject, "building_attachment"));


            object.setOrderDetailUrl(JsonUtils.getString(jsonObject, "order_detail_url"));

            object.setRoomType(JsonUtils.getString(jsonObject, "room_type"));
            object.setRoomAttachment(JsonUtils.getString(jsonObject, "room_attachment"));

            return object;
        }
    }

}
