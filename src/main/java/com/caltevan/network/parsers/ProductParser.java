/*
 * Turns product JSON into a ProductModel together with its room, the room's attachments and its
 * building. parseObject fills the product and hands the nested room to parseRoom, which calls
 * AttachmentParser and LocationsParser. OrdersParser creates a new ProductParser for each order to
 * read its nested product.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

/**
 * Room products: {id, base_price, unit_price, collection_method, room:{...}}. memberCard stays
 * false; a missing price reads as 0.
 */
public class ProductParser extends BaseAbstractParser<ProductModel> {

    @Override
    public ProductModel parseObject(JSONObject json, @Nullable ProductModel object) {
        if (json == null) {
            return null;
        }
        ProductModel model = object != null ? object : new ProductModel();
        model.setId(JsonUtils.getInt(json, "id"));
        // When getDouble yields NaN, the value is mapped to 0, so NaN never reaches the model; NaN
        // becomes 0.0, while 12.5 stays 12.5.
        double basePrice = JsonUtils.getDouble(json, "base_price");
        model.setBase_price(Double.isNaN(basePrice) ? 0 : basePrice);
        // unit_price is kept as text, unlike base_price.
        model.setUnit_price(JsonUtils.getString(json, "unit_price"));
        model.setCollectionMethod(JsonUtils.getString(json, "collection_method"));
        model.setRoom(parseRoom(JsonUtils.getJsonObject(json, "room")));
        return model;
    }

    private static RoomModel parseRoom(JSONObject json) {
        // A product with no room object gets a null room. Only a room that is present is given a
        // building.
        if (json == null) {
            return null;
        }
        RoomModel room = new RoomModel();
        room.setName(JsonUtils.getString(json, "name"));
        room.setType(JsonUtils.getString(json, "type"));
        room.setRentType(JsonUtils.getString(json, "rent_type"));
        room.setTypeTagDescription(JsonUtils.getString(json, "type_tag_description"));
        room.setArea(JsonUtils.getInt(json, "area"));
        room.setAllowed_people(JsonUtils.getInt(json, "allowed_people"));
        // parseAttachmentList returns an empty list for a null array, so a room's attachments are
        // never null.
        room.setAttachments(AttachmentParser.parseAttachmentList(JsonUtils.getJsonArray(json, "attachments")));
        // Views read the room's building address without a check, so a room always has a building.
        BuildingModel building = LocationsParser.parseBuilding(JsonUtils.getJsonObject(json, "building"));
        room.setBuilding(building != null ? building : new BuildingModel());
        return room;
    }
}
