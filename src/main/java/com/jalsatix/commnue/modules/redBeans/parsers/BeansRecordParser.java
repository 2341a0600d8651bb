/*
 * Turns server JSON into BeansRecordModel objects. The array method walks each index, passes the
 * element to parseBeansRecord and keeps only non-null results, so callers always get a list and
 * never null. The single-object method copies fixed keys into the model, reading the two ids as
 * ints and every other field as a string.
 */
package com.jalsatix.commnue.modules.redBeans.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.redBeans.model.BeansRecordModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeansRecordParser extends BaseParser {


	public static List<BeansRecordModel> parseBeansRecordArray(JSONArray jsonArray) {
		List<BeansRecordModel> models = new ArrayList<BeansRecordModel>();
		// A null array gives an empty list rather than null.
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
				BeansRecordModel model = parseBeansRecord(jsonObject);
				// parseBeansRecord returns null only for a null element, and such an element is
				// skipped here.
				if (model != null) {
					models.add(model);
				}
			}
		}
		return models;
	}

	public static BeansRecordModel parseBeansRecord(final JSONObject jsonObject) {
		BeansRecordModel model = null;
		if (jsonObject != null) {
			model = new BeansRecordModel();
			model.setId(JsonUtils.getInt(jsonObject, "id"));
			model.setUserId(JsonUtils.getInt(jsonObject, "user_id"));
			// The amount, balance and date are kept as raw strings; no number or date conversion
			// happens in this parser.
			model.setBeansRecordType(JsonUtils.getString(jsonObject, "type"));
			model.setChangeAmount(JsonUtils.getString(jsonObject, "change_amount"));
			model.setBalance(JsonUtils.getString(jsonObject, "balance"));
			model.setSource(JsonUtils.getString(jsonObject, "source"));
			model.setTradeId(JsonUtils.getString(jsonObject, "trade_id"));
			model.setCreationDate(JsonUtils.getString(jsonObject, "creation_date"));
		}
		return model;
	}
}
