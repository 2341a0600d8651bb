/*
 * Turns server JSON into FetchMoreBeansModel task entries. The array method walks each index,
 * passes the element to parseFetchMoreBeans and drops nulls, so a null array gives an empty list.
 * The single-object method copies text fields and a completion flag into the model.
 */
package com.jalsatix.commnue.modules.redBeans.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.redBeans.model.FetchMoreBeansModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchMoreBeansParser extends BaseParser {


	public static List<FetchMoreBeansModel> parseFetchMoreBeansArray(JSONArray jsonArray) {
		List<FetchMoreBeansModel> models = new ArrayList<FetchMoreBeansModel>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
				FetchMoreBeansModel model = parseFetchMoreBeans(jsonObject);
				if (model != null) {
					models.add(model);
				}
			}
		}
		return models;
	}

	public static FetchMoreBeansModel parseFetchMoreBeans(final JSONObject jsonObject) {
		FetchMoreBeansModel model = null;
		// A null object gives null, which the array method then skips.
		if (jsonObject != null) {
			model = new FetchMoreBeansModel();
			model.setTitle(JsonUtils.getString(jsonObject, "title"));
			model.setDescription(JsonUtils.getString(jsonObject, "description"));
			model.setUrl(JsonUtils.getString(jsonObject, "url"));
			model.setStatus(JsonUtils.getBoolean(jsonObject, "status"));
			// The JSON "type" value becomes the open key and "key" becomes the menu key; the view
			// holder switches on both as enums to choose the icon and what a tap does.
			model.setBeansOpenKey(JsonUtils.getString(jsonObject, "type"));
			model.setBeansMenuKey(JsonUtils.getString(jsonObject, "key"));

		}
		return model;
	}
}
