package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;
import java.util.List;

/**
 * One filter of a group, filled by CommunitiesFilterParser. type is "radio" (one item, sent by key)
 * or "tag" (several items, sent by id) under the query parameter queryParamKey.
 */
public class CommunitiesFilter implements Serializable {

    private String type;
    private String name;
    private String queryParamKey;
    private List<CommunitiesFilterItem> items;
    private String filterAllTitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQueryParamKey() {
        return queryParamKey;
    }

    public void setQueryParamKey(String queryParamKey) {
        this.queryParamKey = queryParamKey;
    }

    public List<CommunitiesFilterItem> getItems() {
        return items;
    }

    public void setItems(List<CommunitiesFilterItem> items) {
        this.items = items;
    }

    public String getFilterAllTitle() {
        return filterAllTitle;
    }

    public void setFilterAllTitle(String filterAllTitle) {
        this.filterAllTitle = filterAllTitle;
    }
}
