/*
 * Serializable holder for one chat group: its own id and name, the ids of its creator, company and
 * building, a tag, and a building avatar string, each with a plain getter and setter.
 */
package com.jalsatix.commnue.modules.buildings.models;

import java.io.Serializable;

/**
 * A customer-service chat group, filled by CustomerServiceGroupParser.
 */
public class CustomerServiceGroupModel implements Serializable {

    /**
     * Like the other int ids, this stays 0 until set.
     */
    private int id;
    private String name;
    private int creatorId;
    private int companyId;
    private int buildingId;
    /**
     * Stays null until set, as do name and buildingAvatar.
     */
    private String tag;
    private String buildingAvatar;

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

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBuildingAvatar() {
        return buildingAvatar;
    }

    public void setBuildingAvatar(String buildingAvatar) {
        this.buildingAvatar = buildingAvatar;
    }
}
