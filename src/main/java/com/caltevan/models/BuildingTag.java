/*
 * Serializable holder of one tag's id, its name and its two icon strings, all stored and returned
 * unchanged.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A tag of a building, with its plain icon and its icon on a background.
 */
public class BuildingTag implements Serializable {

    private int id;
    private String name;
    private String icon;
    /**
     * Independent of icon: setting one never fills in the other, so either may be null while the
     * other is set.
     */
    private String iconWithBg;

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

    public String getIconWithBg() {
        return iconWithBg;
    }

    public void setIconWithBg(String iconWithBg) {
        this.iconWithBg = iconWithBg;
    }
}
