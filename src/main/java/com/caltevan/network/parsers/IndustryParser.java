/*
 * Parses industry JSON into BasicInfoModel lists in two layouts. Company industries arrive as
 * entries wrapping an industry object and are handled by the overloaded parseCompanyIndustries.
 * The full list from parseAllIndustriesList has flat entries, read by parseIndustryListModel. Both
 * paths build models with the four-argument constructor and a false flag, and both keep an empty
 * default model for each null entry.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryParser extends BaseParser {

    private static final String PARAM_INDUSTRY = "industry";
    private static final String PARAM_INDUSTRY_ID = "industry_id";

    public static List<BasicInfoModel> parseCompanyIndustries(JSONArray json) {
        List<BasicInfoModel> list = new ArrayList<BasicInfoModel>();

        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject industryObject = JsonUtils.getJSONObjectFromArray(i, json);
                // Overload resolution picks the JSONObject version because industryObject is a
                // JSONObject, so this is not a recursive call.
                BasicInfoModel model = parseCompanyIndustries(industryObject);
                list.add(model);
            }
        }
        return list;
    }

    public static BasicInfoModel parseCompanyIndustries(JSONObject json) {
        if (json == null) {
            return new BasicInfoModel();
        }
        // All three fields come from the nested industry object, not from the entry itself.
        JSONObject industryObject = JsonUtils.getJsonObject(json, PARAM_INDUSTRY);
        int id = JsonUtils.getInt(industryObject, "id");
        int industry_id = JsonUtils.getInt(industryObject, PARAM_INDUSTRY_ID);
        String name = JsonUtils.getString(industryObject, "name");
        return new BasicInfoModel(id, industry_id, name, false);
    }

    public static List<BasicInfoModel> parseAllIndustriesList(JSONArray jsonArray) {
        List<BasicInfoModel> list = new ArrayList<BasicInfoModel>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject industryObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                BasicInfoModel model = parseIndustryListModel(industryObject);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Same field mapping as the JSONObject overload of parseCompanyIndustries, but read straight
     * from the given object.
     */
    public static BasicInfoModel parseIndustryListModel(JSONObject json) {
        if (json == null) {
            return new BasicInfoModel();
        }

        int id = JsonUtils.getInt(json, "id");
        int industry_id = JsonUtils.getInt(json, PARAM_INDUSTRY_ID);
        String name = JsonUtils.getString(json, "name");
        return new BasicInfoModel(id, industry_id, name, false);
    }
}
