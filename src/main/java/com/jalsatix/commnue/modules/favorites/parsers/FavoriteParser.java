/*
 * Maps one JSON object onto a Favorite. It either fills an item the caller passes in or creates a
 * new one, and it returns null when there is no JSON object to read.
 */
package com.jalsatix.commnue.modules.favorites.parsers;

import android.support.annotation.Nullable;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.favorites.models.Favorite;

import org.json.JSONObject;

public class FavoriteParser extends BaseAbstractParser<Favorite> {

    @Override
    public Favorite parseObject(JSONObject jsonObject, @Nullable Favorite item) {
        if (jsonObject == null) {
            return null;
        }
        // Reusing a passed item lets a caller refresh an existing Favorite in place.
        if (item == null) {
            item = new Favorite();
        }
        // Each field is read from its own key, and the key names must match the response exactly.
        item.setId(JsonUtils.getInt(jsonObject, "id"));
        item.setName(JsonUtils.getString(jsonObject, "name"));
        item.setDistance(JsonUtils.getDouble(jsonObject, "distance"));
        item.setEvaluation(JsonUtils.getDouble(jsonObject, "evaluation"));
        item.setAvatar(JsonUtils.getString(jsonObject, "avatar"));
        item.setCover(JsonUtils.getString(jsonObject, "cover"));
        item.setLat(JsonUtils.getDouble(jsonObject, "lat"));
        item.setLng(JsonUtils.getDouble(jsonObject, "lng"));
        // The key is read as spelled here, "total_coment_count", so renaming it would stop this
        // count from being read.
        item.setTotalCommentCount(JsonUtils.getInt(jsonObject, "total_coment_count"));
        item.setLocation(JsonUtils.getString(jsonObject, "location"));
        return item;

    }
}
