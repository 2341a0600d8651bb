/*
 * Parses one filter group, its name and its list of filters, passing each filter to
 * CommunitiesFilterParser.
 */
package com.jalsatix.commnue.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.utils.json.JsonUtils;
import com.jalsatix.commnue.modules.buildings.models.CommunitiesFilterGroup;

import org.json.JSONObject;

public class CommunitiesFilterGroupParser extends BaseAbstractParser<CommunitiesFilterGroup> {

	@Override
	public CommunitiesFilterGroup parseObject(JSONObject root, CommunitiesFilterGroup object) {
		CommunitiesFilterGroup item = null;
		if(null != root) {
			// A passed group is filled in place; otherwise a new one is made.
			item = null != object ? object : new CommunitiesFilterGroup();
			item.setName(JsonUtils.getString(root, "name"));


			// A new CommunitiesFilterParser is created for each group parsed.
			item.setFilters(new CommunitiesFilterParser().parseArray(JsonUtils.getJsonArray(root, "filters")));
		}

		// Null when root is null.
		return item;
	}

}
