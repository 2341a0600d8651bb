/*
 * Returns the raw "hots" array from a response object without turning its entries into models.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTagParser extends BaseParser {

    public static JSONArray parseHotTag(JSONObject jObject){
        return JsonUtils.getJsonArray(jObject,"hots");
    }
}
