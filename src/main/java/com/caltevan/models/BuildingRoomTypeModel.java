/*
 * Serializable holder of one room type's id, description, icon and booking url, each stored and
 * returned unchanged by plain accessors.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A room type offered by a building, with the web page that books it.
 */
public class BuildingRoomTypeModel implements Serializable {

    private int id;
    private String description;
    /**
     * Icon text, null until set.
     */
    private String icon;
    /**
     * Null until set; nothing here checks its format before it is handed out.
     */
    private String quickBookingUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQuickBookingUrl() {
        return quickBookingUrl;
    }

    public void setQuickBookingUrl(String quickBookingUrl) {
        this.quickBookingUrl = quickBookingUrl;
    }
}
