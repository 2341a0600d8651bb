package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of filters shown as one dropdown on the buildings home, filled by
 * CommunitiesFilterGroupParser. visible is UI state only: whether its dropdown is open.
 */
public class CommunitiesFilterGroup implements Serializable {

    private String name;
    private List<CommunitiesFilter> filters;
    private boolean visible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CommunitiesFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<CommunitiesFilter> filters) {
        this.filters = filters;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
