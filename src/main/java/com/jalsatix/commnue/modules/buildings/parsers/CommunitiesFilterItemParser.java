/*
 * Parses one filter option from JSON: its id, key, display name and whether it is selected.
 * CommunitiesFilterParser uses it for each entry of a filter's "items" array.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterItem;

import org.json.JSONObject;

public class CommunitiesFilterItemParser extends BaseAbstractParser<CommunitiesFilterItem> {

	@Override
	public CommunitiesFilterItem parseObject(JSONObject root, CommunitiesFilterItem object) {
		CommunitiesFilterItem item = null;
		if(null != root) {
			// Reuses the caller's item when given, otherwise creates one.
			item = null != object ? object : new CommunitiesFilterItem();
			item.setId(JsonUtils.getInt(root, "id"));
			item.setKey(JsonUtils.getString(root, "key"));
			item.setName(JsonUtils.getString(root, "name"));
			item.setSelected(JsonUtils.getBoolean(root, "selected"));
		}

		// Null when root is null.
		return item;
	}

}
