/*
 * Builds location models from JSON: floors, cities and buildings, plus array forms for cities and
 * buildings that skip entries parsed to null. parseBuilding is the largest path. It copies the
 * flat building fields, reads the company, building_company and property_type sub-objects, and
 * hands nested arrays to AttachmentParser, BuildingTagParser, PhoneModelParser,
 * BuildingServiceParser, BuildingRoomTypesModelParser and CustomerServiceUserParser. No method
 * here keeps state between calls.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.CityModel;
import com.caltevan.models.FloorModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationsParser extends BaseParser {

    private static final String PARAM_BUILDING_COMPANY = "building_company";
    private static final String PARAM_COMPANY = "company";
    private static final String PARAM_ADDRESS = "address";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";
    private static final String PARAM_AVATAR = "avatar";
    private static final String PARAM_DESCRIPTION = "description";
    private static final String PARAM_FLOOR_NUMBER = "floor_number";

    /**
     * Reads only id and floor_number. Each call returns a new FloorModel.
     */
    public static FloorModel parseFloor(JSONObject json) {
        FloorModel floorModel = new FloorModel();
        floorModel.setId(JsonUtils.getInt(json, "id"));
        floorModel.setFloor_number(JsonUtils.getInt(json, PARAM_FLOOR_NUMBER));
        return floorModel;
    }

    /**
     * Returns null for a null object so parseCityArray can drop it. Latitude and longitude are
     * read as doubles, and the type key is stored as the city's national type.
     */
    public static CityModel parseCity(JSONObject json) {
        if (json == null) {
            return null;
        }
        CityModel cityModel = new CityModel();
        cityModel.setId(JsonUtils.getInt(json, "id"));
        cityModel.setKey(JsonUtils.getString(json, "key"));
        cityModel.setName(JsonUtils.getString(json, "name"));
        cityModel.setLatitude(JsonUtils.getDouble(json,"latitude"));
        cityModel.setLongitude(JsonUtils.getDouble(json,"longitude"));
        cityModel.setCapital(JsonUtils.getBoolean(json,"capital"));
        cityModel.setCode(JsonUtils.getString(json,"code"));
        cityModel.setCityNationalType(JsonUtils.getString(json,"type"));
        cityModel.setHot(JsonUtils.getBoolean(json,"hot"));
        return cityModel;
    }

    /**
     * Keeps array order and skips entries for which parseCity returns null. A null array yields an
     * empty list.
     */
    public static List<CityModel> parseCityArray(String locationHash, JSONArray json) {
        List<CityModel> cities = new ArrayList<CityModel>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject cityJson = JsonUtils.getJSONObjectFromArray(i, json);
                CityModel city = parseCity(cityJson);
                if (city != null) {
                    cities.add(city);
                }
            }
        }
        return cities;
    }

    /**
     * Returns null for a null object, which the array overload skips.
     */
    public static BuildingModel parseBuilding(JSONObject json) {
        if (json == null) {
            return null;
        }
        BuildingModel buildingModel = new BuildingModel();
        // Company id and name come from the nested company object, while the building's own id and
        // name are read from the top level.
        JSONObject companyJson = JsonUtils.getJsonObject(json, PARAM_COMPANY);
        buildingModel.setCompany_id(JsonUtils.getInt(companyJson, "id"));
        buildingModel.setCompany_name(JsonUtils.getString(companyJson, "name"));
        buildingModel.setId(JsonUtils.getInt(json, "id"));
        buildingModel.setName(JsonUtils.getString(json, "name"));
        buildingModel.setAddress(JsonUtils.getString(json, PARAM_ADDRESS));
        buildingModel.setLocation(JsonUtils.getString(json, "location"));
        buildingModel.setLat(JsonUtils.getDouble(json, PARAM_LAT));
        buildingModel.setLng(JsonUtils.getDouble(json, PARAM_LNG));
        buildingModel.setAvatar(JsonUtils.getString(json, PARAM_AVATAR));
        buildingModel.setDescription(JsonUtils.getString(json, PARAM_DESCRIPTION));
        buildingModel.setCover(JsonUtils.getString(json, "cover"));
        buildingModel.setTotalEvaluationNumber(JsonUtils.getInt(json, "total_evaluation_number"));
        buildingModel.setRoomCount(JsonUtils.getInt(json, "room_count"));
        // The double is narrowed to float before storing, and the NaN test below checks the stored
        // float, so this call must come first for the fallback to see it. A NaN double stays NaN
        // after the cast.
        buildingModel.setEvaluationStar((float) JsonUtils.getDouble(json, "evaluation_star"));

        // Fall back to "evaluation" when "evaluation_star" is missing
        if(Float.isNaN(buildingModel.getEvaluationStar()))
        {
            // The fallback value is narrowed the same way. If it is NaN too, the star stays NaN.
            buildingModel.setEvaluationStar((float) JsonUtils.getDouble(json, "evaluation"));
        }

        buildingModel.setDistance(JsonUtils.getDouble(json, "distance"));
        // Each nested array is handed to its own parser, which decides how a null array is
        // treated.
        buildingModel.setBuildingAttachments(
                AttachmentParser.parseAttachmentList(
                        JsonUtils.getJsonArray(json, "building_attachments"))
        );
        buildingModel.setTagList(BuildingTagParser.parseArray(
                JsonUtils.getJsonArray(json, "building_tags")));
        // PhoneModelParser, BuildingServiceParser and BuildingRoomTypesModelParser are used
        // through a new instance each time, unlike the static AttachmentParser, BuildingTagParser
        // and CustomerServiceUserParser calls.
        buildingModel.setPhones(new PhoneModelParser().parseArray(
                JsonUtils.getJsonArray(json, "phones")));
        buildingModel.setBuildingServices(new BuildingServiceParser().parseArray(
                JsonUtils.getJsonArray(json, "building_services")));
        buildingModel.setBuildingRoomTypes(new BuildingRoomTypesModelParser().parseArray(
                JsonUtils.getJsonArray(json, "building_room_types")));

        buildingModel.setBusinessHour(JsonUtils.getString(json,"business_hour"));
        buildingModel.setDetail(JsonUtils.getString(json,"detail"));
        buildingModel.setRoomWithProductNumber(JsonUtils.getInt(json,"room_with_product_number"));
        buildingModel.setAllSpacesUrl(JsonUtils.getString(json,"all_spaces_url"));
        buildingModel.setWxShareUrl(JsonUtils.getString(json,"wx_share_url"));
        buildingModel.setAllowWxShare(JsonUtils.getBoolean(json,"allow_wx_share"));

        buildingModel.setCustomerServiceUsers(CustomerServiceUserParser.parseArray(
                JsonUtils.getJsonArray(json,"customer_services")));

        // The building phone is taken from the building_company object, not from the company
        // object read above or from the phones array.
        buildingModel.setPhone(JsonUtils.getString(JsonUtils.getJsonObject(json,
                PARAM_BUILDING_COMPANY),"phone"));

        // The community icon sits inside the property_type object.
        buildingModel.setCommunityTypeIcon(JsonUtils.getString(
                JsonUtils.getJsonObject(json, "property_type"),
                "community_icon"));

        return buildingModel;
    }

    /**
     * Overload for arrays. It keeps order, drops null results and returns an empty list for a null
     * array.
     */
    public static List<BuildingModel> parseBuilding(JSONArray jsonArray) {
        List<BuildingModel> buildingModels = new ArrayList<BuildingModel>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                BuildingModel buildingModel = parseBuilding(json);
                if (buildingModel != null) {
                    buildingModels.add(buildingModel);
                }
            }
        }
        return buildingModels;
    }

}
