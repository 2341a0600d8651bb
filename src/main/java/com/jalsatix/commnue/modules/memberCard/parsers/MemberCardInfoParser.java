/*
 * Fills a MemberCardInfoModel from one JSON object, filling the model the caller passes in or a
 * new one, with card fields read from its nested "card" object and the end date from its nested
 * "order" object.
 */
package com.jalsatix.commnue.modules.memberCard.parsers;

import android.support.annotation.Nullable;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCardInfoParser extends BaseAbstractParser<MemberCardInfoModel> {

    @Override
    public MemberCardInfoModel parseObject(final JSONObject response, final @Nullable MemberCardInfoModel model) {
        MemberCardInfoModel memberCardInfoModel =null;
        // A null response returns null, even when a model was passed in.
        if (response != null) {
            // Reusing the caller's model lets an existing object be filled in place.
            memberCardInfoModel = model == null ? new MemberCardInfoModel() : model;
            // Fields are set in order, so a JSONException stops at the first missing key: if
            // "order" lacks "end_date", id, name and image are already set and the buildings,
            // description and later fields stay unset, and the partly filled model is still
            // returned.
            try {
                memberCardInfoModel.setId(JsonUtils.getJsonObject(response,"card").getInt("id"));
                memberCardInfoModel.setCardName(JsonUtils.getJsonObject(response,"card").getString("card_name"));
                memberCardInfoModel.setCardImage(JsonUtils.getJsonObject(response,"card").getString("card_image"));
                memberCardInfoModel.setEndDate(JsonUtils.getJsonObject(response,"order").getString("end_date"));
                // The card's "building" array goes to LocationsParser; duplicates are removed
                // later by the list fragment.
                memberCardInfoModel.setBuildingModelList(LocationsParser.parseBuilding(JsonUtils.getJsonObject(response,"card").getJSONArray("building")));
                memberCardInfoModel.setDescription(JsonUtils.getJsonObject(response,"card").getString("description"));
                memberCardInfoModel.setInstructions(JsonUtils.getJsonObject(response,"card").getString("instructions"));
                memberCardInfoModel.setPhone(JsonUtils.getJsonObject(response,"card").getString("phone"));
                memberCardInfoModel.setOrderUrl(JsonUtils.getJsonObject(response,"card").getString("order_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return memberCardInfoModel;
    }
}
