/*
 * Reads a member card product from JSON through the BaseAbstractParser contract, with a static
 * shortcut that always parses into a fresh model.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.MemberCardProductModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class MemberCardProductParser extends BaseAbstractParser<MemberCardProductModel> {
    /**
     * Passing null as param makes parseObject create a new MemberCardProductModel.
     */
    public static MemberCardProductModel parseMemberCardProduct(JSONObject json) {
        return new MemberCardProductParser().parseObject(json, null);
    }

    /**
     * When param is non-null, its fields are overwritten in place and the same instance is
     * returned. A null json returns null even if param was given, and param is left untouched.
     * Prices and the valid period are kept as strings as delivered.
     */
    @Override
    public MemberCardProductModel parseObject(JSONObject json, @Nullable MemberCardProductModel param) {
        if (json == null) {
            return null;
        }
        MemberCardProductModel model = param != null ? param : new MemberCardProductModel();
        model.setId(JsonUtils.getInt(json, "id"));
        model.setCardName(JsonUtils.getString(json, "card_name"));
        model.setCardImage(JsonUtils.getString(json, "card_image"));
        model.setMinPrice(JsonUtils.getString(json, "min_price"));
        model.setMinValidPeriod(JsonUtils.getString(json, "min_valid_period"));
        model.setMinUnitPrice(JsonUtils.getString(json, "min_unit_price"));
        model.setOrder_url(JsonUtils.getString(json, "order_url"));
        return model;
    }
}
