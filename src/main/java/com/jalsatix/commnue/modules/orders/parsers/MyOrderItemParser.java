/*
 * Converts server JSON into MyOrderItem objects, copying the name, icon and url string fields.
 * parseArray calls parseObject once per index with no target, so each element becomes a new item.
 */
package com.jalsatix.commnue.modules.orders.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.orders.models.MyOrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderItemParser extends BaseParser {

    /**
     * With a null jsonObject, targetData is returned unchanged, even if it is null. Otherwise the
     * fields are written into targetData when one is given, or into a new item.
     */
    public static MyOrderItem parseObject(JSONObject jsonObject, MyOrderItem targetData) {
        MyOrderItem data = targetData;
        if (jsonObject != null) {
            data = targetData == null ? new MyOrderItem() : targetData;

            data.setName(JsonUtils.getString(jsonObject, "name"));
            data.setIcon(JsonUtils.getString(jsonObject, "icon"));
            data.setUrl(JsonUtils.getString(jsonObject, "url"));
        }

        return data;
    }

    public static ArrayList<MyOrderItem> parseArray(JSONArray jsonArray) {
        ArrayList<MyOrderItem> jsonArrays = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                // If an element comes back null, parseObject returns null and that null is added,
                // so the list keeps one entry per array index.
                MyOrderItem jsonParser = parseObject(jsonObj, null);
                jsonArrays.add(jsonParser);
            }
        }

        return jsonArrays;
    }

}
