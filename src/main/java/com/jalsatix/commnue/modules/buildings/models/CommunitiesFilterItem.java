package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;

/**
 * One choice of a filter, filled by CommunitiesFilterItemParser. The keys "all" and "smart" are
 * special to the views.
 */
public class CommunitiesFilterItem implements Serializable {

    private int id;
    private String key;
    private String name;
    private boolean selected;

    public CommunitiesFilterItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
