/*
 * Builds a MemberCardModel from a flat JSON object, reading each field with JsonUtils.getString
 * and passing the two status strings through the model's enum-mapping setters; a null response
 * gives null.
 */
package com.jalsatix.commnue.modules.memberCard.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.memberCard.models.MemberCardModel;

import org.json.JSONObject;

public class MemberCardParser extends BaseParser{

    public static MemberCardModel parseMemberCard(final JSONObject response) {
        MemberCardModel memberCardModel =null;
        if ( response != null ) {
            memberCardModel = new MemberCardModel();

            // Goes through the String setter, so a missing or unknown status becomes unauthed.
            memberCardModel.setStatus(JsonUtils.getString(response,"status"));
            memberCardModel.setCard_no(JsonUtils.getString(response,"card_no"));
            memberCardModel.setCard_url(JsonUtils.getString(response,"card_url"));
            memberCardModel.setCard_background_url(JsonUtils.getString(response,"card_background_url"));
            memberCardModel.setCard_number_color(JsonUtils.getString(response,"card_number_color"));
            // The JSON key "authorized_status" feeds the account authentication status, with the
            // same unauthed fallback.
            memberCardModel.setAccountAuthenticationStatus(JsonUtils.getString(response,"authorized_status"));
        }

        return memberCardModel;
    }
}
