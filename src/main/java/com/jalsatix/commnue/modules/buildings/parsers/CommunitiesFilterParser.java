/*
 * Parses one filter from JSON: its type, name, the query parameter key it sets, its option items
 * and the title for the all choice. Items are handed to CommunitiesFilterItemParser, and
 * CommunitiesFilterGroupParser calls this for each filter in a group.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilter;

import org.json.JSONObject;

public class CommunitiesFilterParser extends BaseAbstractParser<CommunitiesFilter> {

	@Override
	public CommunitiesFilter parseObject(JSONObject root, CommunitiesFilter object) {
		CommunitiesFilter item = null;
		if(null != root) {
			// Fills the caller's filter when given, otherwise a new one.
			item = null != object ? object : new CommunitiesFilter();
			item.setType(JsonUtils.getString(root, "type"));
			item.setName(JsonUtils.getString(root, "name"));
			item.setQueryParamKey(JsonUtils.getString(root, "queryParamKey"));
			item.setItems(new CommunitiesFilterItemParser().parseArray(JsonUtils.getJsonArray(root, "items")));
			item.setFilterAllTitle(JsonUtils.getString(root, "filterAllTitle"));
		}
		// Null when root is null.
		return item;
	}
}
