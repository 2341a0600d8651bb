/*
 * Maps hobby JSON to BasicInfoModel lists from two shapes. getHobbiesFromProfile expects each
 * array entry to wrap its hobby under a hobby key, while getHobbies expects the hobby fields
 * directly on each entry. Both funnel into getParsedHobbyModel and return an empty list for a null
 * array.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HobbiesParser extends BaseParser {


    private static final String PARAM_HOBBY= "hobby";
    private static final String PARAM_HOBBY_ID= "hobby_id";

    public static List<BasicInfoModel> getHobbiesFromProfile(JSONArray hobbiesJsonArray) {

        List<BasicInfoModel> hobbiesModels;
        if (hobbiesJsonArray == null) {
            hobbiesModels = new ArrayList<>();
            return hobbiesModels;
        }

        hobbiesModels = new ArrayList<>();
        for (int i = 0; i < hobbiesJsonArray.length(); i++) {
            // Unwraps the nested hobby object before parsing. If this yields null,
            // getParsedHobbyModel substitutes an empty model.
            JSONObject hobbyJson =
                    JsonUtils.getJsonObject(JsonUtils.getJSONObjectFromArray(i, hobbiesJsonArray),
                            PARAM_HOBBY);
            BasicInfoModel model = getParsedHobbyModel(hobbyJson);
            hobbiesModels.add(model);
        }
        return hobbiesModels;

    }

    public static List<BasicInfoModel>getHobbies(JSONArray jsonArray) {

        List<BasicInfoModel> hobbiesModels;
        if (jsonArray == null) {
            hobbiesModels = new ArrayList<>();
            return hobbiesModels;
        }

        hobbiesModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            BasicInfoModel model = getParsedHobbyModel(json);
            hobbiesModels.add(model);
        }
        return hobbiesModels;


    }



    /**
     * Never returns null. A null object gives a default BasicInfoModel, which both list methods
     * still add, so list length always equals array length.
     */
    public static BasicInfoModel getParsedHobbyModel(JSONObject json) {
         if (json == null) {
           return new BasicInfoModel();
         }
        int id = JsonUtils.getInt(json, "id");
        String name = JsonUtils.getString(json, "name");
        int hobby_id = JsonUtils.getInt(json, PARAM_HOBBY_ID);
        return new BasicInfoModel(id, hobby_id, name);
    }

}
