package com.jalsatix.commnue.modules.rooms.models;

import java.io.Serializable;

/**
 * A room type (its key name, description and icon), filled by RoomTypeParser and kept in
 * RoomTypeDB.
 */
public class RoomTypeModel implements Serializable {

    private String name;
    private String description;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
