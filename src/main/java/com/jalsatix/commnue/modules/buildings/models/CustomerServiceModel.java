package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;

/**
 * The customer service of a building: its name and the chat group id ("gid") to open.
 */
public class CustomerServiceModel implements Serializable {

    private String name;
    private int groupId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
