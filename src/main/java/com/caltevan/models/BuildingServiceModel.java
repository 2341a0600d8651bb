/*
 * Serializable holder of one building service's id, name and icon, each a plain value set and read
 * without checks; id stays 0 until set.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A service offered by a building.
 */
public class BuildingServiceModel implements Serializable {

    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
